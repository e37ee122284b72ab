/*
 * A Parcelable that holds one display name, written as field 2, with dq as its creator. Equality
 * and hashing depend only on displayName.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.Arrays;

public final class dp extends zza
{
  public static final Parcelable.Creator<dp> CREATOR = new dq();
  private String displayName;

  public dp()
  {
  }

  public dp(String displayName)
  {
    this.displayName = displayName;
  }

  /**
   * A non-dp gives false and the same instance gives true; otherwise the result is String.equals
   * called on this object's displayName.
   */
  public final boolean equals(Object o) {
    boolean same = true;

    if (!(o instanceof dp))
      same = false;
    else if (this == o)
      same = true;
    else
      same = this.displayName.equals(((dp)o).displayName);

    return same;
  }

  public final int hashCode() {
    // Arrays.hashCode of one element gives 31 plus the name's hash, or 31 when it is null.
    return Arrays.hashCode(new Object[] { this.displayName });
  }

  public final void writeToParcel(Parcel dest, int flags) {
    // closeHeader needs the index from beginObjectHeader to finish the header.
    int index = TargetAppLoader.TargetAppPredicate.beginObjectHeader(dest);
    TargetAppLoader.TargetAppPredicate.writeString(dest, 2, this.displayName, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(dest, index);
  }
}
