/*
 * Creator for dk. It reads an object header, then reads field headers until the parcel reaches the
 * end offset, keeping the last value seen for each known field and skipping the rest.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class dl
  implements Parcelable.Creator
{
  public final Object[] newArray(int size)
  {
    return new dk[size];
  }

  public final Object createFromParcel(Parcel parcel) {
    String query;
    boolean enabled;
    int index = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    enabled = false;
    query = null;
    while (parcel.dataPosition() < index) {
      int header = parcel.readInt();
      // The low 16 bits of each header give the field number. Unknown numbers are skipped, and a
      // field absent from the parcel leaves enabled false and query null.
      switch (0xFFFF & header) {
      case 2:
        enabled = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, header);
        break;
      case 3:
        query = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
        break;
      default:
        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
        break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, index);
    return new dk(enabled, query);
  }
}
