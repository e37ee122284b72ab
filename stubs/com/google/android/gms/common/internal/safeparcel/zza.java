// Stand-in for Play services' safe-parcelable base class: a Parcelable whose subclasses write
// their fields with the SafeParcel writer and describe no special contents.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class zza implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }
}
