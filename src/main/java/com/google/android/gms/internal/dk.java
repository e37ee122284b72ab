/*
 * A Parcelable pair of a boolean flag and a query string, written as fields 2 and 3 and rebuilt by
 * dl through the package-private constructor.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class dk extends zza
{
  public static final Parcelable.Creator<dk> CREATOR = new dl();
  private boolean zzcbb;
  private String query;

  dk(boolean enabled, String query)
  {
    this.zzcbb = enabled;
    this.query = query;
  }

  public final void writeToParcel(Parcel dest, int flags) {
    int index = TargetAppLoader.TargetAppPredicate.beginObjectHeader(dest);
    // These field numbers must match the cases that dl.createFromParcel reads.
    TargetAppLoader.TargetAppPredicate.writeBoolean(dest, 2, this.zzcbb);
    TargetAppLoader.TargetAppPredicate.writeString(dest, 3, this.query, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(dest, index);
  }
}
