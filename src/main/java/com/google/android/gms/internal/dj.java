/*
 * A Parcelable wrapper around one dr value, written as safe-parcel field 2 between begin and close
 * header calls and read back by dm.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class dj extends zza {
  public static final Parcelable.Creator<dj> CREATOR = new dm();
  private dr zzcba;

  public dj() {
  }

  public dj(dr result) {
    this.zzcba = result;
  }

  public final void writeToParcel(Parcel dest, int flags) {
    // closeHeader takes the index returned by beginObjectHeader, so these two calls must bracket
    // every field write.
    int index = TargetAppLoader.TargetAppPredicate.beginObjectHeader(dest);
    TargetAppLoader.TargetAppPredicate.writeParcelable(dest, 2, this.zzcba, flags, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(dest, index);
  }
}
