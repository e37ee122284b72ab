/*
 * Reads a Scope back from a parcel, walking tagged fields up to the end offset and passing the
 * version and URI to the package-private constructor.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class ScopeCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // A missing field 1 leaves the version at 0, and a missing field 2 passes a null URI to the
    // constructor's check.
    int versionCode = 0;
    int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    String str = null;
    while (parcel.dataPosition() < readObjectHeader) {
      int readInt = parcel.readInt();
      // Masking keeps the low 16 bits as the field id; unknown ids go to skipToEnd.
      switch ('\uffff' & readInt) {
        case 1:
          versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
          break;

        case 2:
          str = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
          break;

        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
    return new Scope(versionCode, str);
  }

  @Override
  public final Object[] newArray(int i) {
    return new Scope[i];
  }
}
