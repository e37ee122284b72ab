// Stand-in for Play services' creator of OfflineSuggestion: reads back the fields 2 to 5 that
// OfflineSuggestion.writeToParcel writes (2 title, 3 url, 4 snippet, 5 query).
package com.google.android.gms.googlehelp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzj implements Parcelable.Creator<OfflineSuggestion> {
  @Override
  public OfflineSuggestion createFromParcel(Parcel parcel) {
    String title = null;
    String url = null;
    String snippet = null;
    String query = null;
    int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      switch (0xffff & header) {
        case 2:
          title = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
          break;
        case 3:
          url = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
          break;
        case 4:
          snippet = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
          break;
        case 5:
          query = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
          break;
        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
    // The constructor takes (title, url, query, snippet).
    return new OfflineSuggestion(title, url, query, snippet);
  }

  @Override
  public OfflineSuggestion[] newArray(int size) {
    return new OfflineSuggestion[size];
  }
}
