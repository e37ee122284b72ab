/*
 * Rebuilds a zzb from a parcel that holds tagged fields inside an object header. createFromParcel
 * reads the header to learn where the object ends, then loops over field headers. It routes ids 2
 * through 6 into locals, skips every other id, and finally hands all five locals to the zzb
 * constructor. newArray returns the typed array that Parcelable requires.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;

public final class zza implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zzb[size];
  }

  @Override
  public final Object createFromParcel(
      Parcel parcel) {
    int i = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    String deviceId = null;
    ArrayList sourceStats = null;
    String deviceDisplayName = null;
    Long lastRestoreTimestampMs = null;
    Long lastUpdatedTimestampMs = null;
    while (parcel.dataPosition() < i) {
      int param = parcel.readInt();
      // Only the low 16 bits choose the field, so a header of 0x00200004 goes to case 4; the
      // readers still receive the whole header.
      int field = 0xffff & param;
      switch (field) {
        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, param);
          break;
        case 2:
          deviceId = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 3:
          sourceStats = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, param,
              zzx.CREATOR);
          break;
        case 4:
          deviceDisplayName = TargetAppLoader.TargetAppPredicate.readString(parcel, param);
          break;
        case 5:
          lastRestoreTimestampMs = TargetAppLoader.TargetAppPredicate.readLongObject(parcel, param);
          break;
        case 6:
          lastUpdatedTimestampMs =
              TargetAppLoader.TargetAppPredicate.readLongObject(parcel, param);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, i);
    return new zzb(deviceId, sourceStats, deviceDisplayName,
        lastRestoreTimestampMs, lastUpdatedTimestampMs);
  }
}
