// Stand-in for Play services' creator of acl, the resolve-account response: reads back fields 1 to 3
// that acl.writeToParcel writes (version code, ConnectionResult, AccountAccessorResponse).
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.AccountAccessorResponse;

public final class acm implements Parcelable.Creator<acl> {
  @Override
  public acl createFromParcel(Parcel parcel) {
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    AccountAccessorResponse accountAccessorResponse = null;
    int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      switch (0xffff & header) {
        case 1:
          versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
          break;
        case 2:
          connectionResult = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, ConnectionResult.CREATOR);
          break;
        case 3:
          accountAccessorResponse = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, AccountAccessorResponse.CREATOR);
          break;
        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
    return new acl(versionCode, connectionResult, accountAccessorResponse);
  }

  @Override
  public acl[] newArray(int size) {
    return new acl[size];
  }
}
