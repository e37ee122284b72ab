/*
 * Rebuilds an AccountInfo from a parcel by reading tagged fields up to the end offset from
 * readObjectHeader, then passing the string, binder and flag to the AccountInfo constructor.
 */
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class AccountInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    IBinder iBinder = null;
    int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    String str = null;
    // Fields absent from the parcel keep these defaults: a null string, a null binder and false.
    boolean flag = false;
    while (parcel.dataPosition() < readObjectHeader) {
      int readInt = parcel.readInt();
      // The low 16 bits of each header int select the field, so ids 1 to 3 map to string, binder
      // and flag, and other ids go to skipToEnd.
      switch ('\uffff' & readInt) {
        case 1:
          str = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
          break;

        case 2:
          iBinder = TargetAppLoader.TargetAppPredicate.readStrongBinder(parcel, readInt);
          break;

        case 3:
          flag = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, readInt);
          break;

        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
    return new AccountInfo(str, iBinder, flag);
  }

  @Override
  public final Object[] newArray(int i) {
    return new AccountInfo[i];
  }
}
