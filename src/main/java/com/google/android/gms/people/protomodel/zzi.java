/*
 * Reads a FetchBackUpDeviceContactInfoResponseEntity from a parcel. The header gives the end
 * position, field 1 supplies the version code and field 2 a list of zzb items built by
 * zzb.CREATOR. Any other id is skipped.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;

public final class zzi implements
    Parcelable.Creator {
  @Override
  public final Object[] newArray(
      int size) {
    return new FetchBackUpDeviceContactInfoResponseEntity[size];
  }

  @Override
  public final Object createFromParcel(
      Parcel parcel) {
    int i = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    int versionCode = 0;
    // Stays null, not an empty list, when field 2 is missing from the parcel.
    ArrayList contactsPerDevice = null;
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
          contactsPerDevice = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, param,
              zzb.CREATOR);
          break;
      }
    }
    // Runs after the loop so that the final read position can be checked against the end position
    // from the header.
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, i);
    return new FetchBackUpDeviceContactInfoResponseEntity(versionCode, contactsPerDevice);
  }
}
