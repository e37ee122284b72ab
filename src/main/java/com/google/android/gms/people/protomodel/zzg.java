/*
 * Reads a zzh from a parcel. After the object header, field 2 becomes a zzp through zzp.CREATOR
 * and field 3 becomes a String. Every other id is skipped, and any field that is never read
 * reaches the constructor as null.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzg implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zzh[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    zzp flagPairModel = null;
    String id = null;
    while (parcel.dataPosition() < i) {
      int param = parcel.readInt();
      int field = 0xffff & param;
      switch (field) {
        // There is no case for id 1, so a version code in the parcel is passed to skipToEnd like
        // any other unknown id.
        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, param);
          break;
        case 2:
          flagPairModel =
              TargetAppLoader.TargetAppPredicate.readParcelable(parcel, param,
                  zzp.CREATOR);
          break;
        case 3:
          id = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, i);
    return new zzh(flagPairModel, id);
  }
}
