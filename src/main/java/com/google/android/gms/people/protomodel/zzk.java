/*
 * Reads a zzl from a parcel. After the object header, the low 16 bits of each field header send id
 * 1 to the version code, id 2 to a zzp through zzp.CREATOR, and ids 3 through 7 to five Strings.
 * Other ids are skipped, and missing fields stay null, or 0 for the version code.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzk implements
    Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zzl[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    int versionCode = 0;
    zzp flagPairModel = null;
    String accountName = null;
    String avatarUrl = null;
    String displayName = null;
    String email = null;
    String phoneNumber = null;
    while (parcel.dataPosition() < i) {
      int param = parcel.readInt();
      int field = 0xffff & param;
      switch (field) {
        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, param);
          break;
        case 1:
          versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, param);
          break;
        case 2:
          flagPairModel =
              TargetAppLoader.TargetAppPredicate.readParcelable(parcel, param,
                  zzp.CREATOR);
          break;
        case 3:
          accountName = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 4:
          avatarUrl = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 5:
          displayName = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 6:
          email = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 7:
          phoneNumber = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, i);
    // The arguments are positional: the five Strings go in id order 3 to 7, the same order zzl
    // writes them in. So the value read here as email lands in the constructor parameter named
    // rawAccountId.
    return new zzl(versionCode, flagPairModel, accountName, avatarUrl, displayName,
        email, phoneNumber);
  }
}
