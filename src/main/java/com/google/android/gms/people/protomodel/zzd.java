/*
 * Reads a zze back from a parcel. The object header gives the end position. The low 16 bits of
 * each field header choose between the version code (1), a zzp read through zzp.CREATOR (2) and a
 * Long (3), and other ids are skipped.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzd implements
    Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zze[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    // The version code stays 0 when field 1 is absent; the other two values stay null when their
    // fields are missing.
    int versionCode = 0;
    zzp info = null;
    Long timestampMs = null;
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
          info = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, param,
              zzp.CREATOR);
          break;
        case 3:
          timestampMs = TargetAppLoader.TargetAppPredicate.readLongObject(parcel, param);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, i);
    return new zze(versionCode, info, timestampMs);
  }
}
