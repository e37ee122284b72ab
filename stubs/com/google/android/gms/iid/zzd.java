// Stand-in for Play services' MessengerCompat creator: rebuilds the messenger from the binder
// MessengerCompat.writeToParcel writes.
package com.google.android.gms.iid;

import android.os.Parcel;
import android.os.Parcelable;

final class zzd implements Parcelable.Creator<MessengerCompat> {
  @Override
  public MessengerCompat createFromParcel(Parcel parcel) {
    return new MessengerCompat(parcel.readStrongBinder());
  }

  @Override
  public MessengerCompat[] newArray(int size) {
    return new MessengerCompat[size];
  }
}
