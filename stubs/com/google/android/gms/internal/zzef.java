// Stand-in for Play services' binder parcel helpers: write and read the arguments of binder calls.
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class zzef {
  /** Reads a Parcelable written by zza(Parcel, Parcelable), or null. */
  public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  /** Writes a presence flag, then the Parcelable. */
  public static void zza(Parcel parcel, Parcelable parcelable) {
    if (parcelable == null) {
      parcel.writeInt(0);
      return;
    }
    parcel.writeInt(1);
    parcelable.writeToParcel(parcel, 0);
  }

  public static void zza(Parcel parcel, IInterface iInterface) {
    parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
  }

  public static void zza(Parcel parcel, boolean value) {
    parcel.writeInt(value ? 1 : 0);
  }

  public static boolean zza(Parcel parcel) {
    return parcel.readInt() != 0;
  }

  public static HashMap zzd(Parcel parcel) {
    return parcel.readHashMap(zzef.class.getClassLoader());
  }
}
