/*
 * A Parcelable that holds one string, written as field 2 and read back by do_. Two instances are
 * equal when their strings are equal or both null.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.Arrays;

public final class dn extends zza
{
  public static final Parcelable.Creator<dn> CREATOR = new do_();
  private String value;

  public dn()
  {
  }

  public dn(String value)
  {
    this.value = value;
  }

  public final boolean equals(Object o) {
    boolean z = false;
    if ((o instanceof dn)) {
      if (this == o)
        return true;
    }
    else
      return z;
    // This is reached only for another dn that is not this instance; a null on either side is
    // handled without calling equals on it.
    return this.value == null ? ((dn)o).value == null : this.value.equals(((dn)o).value);
  }

  public final int hashCode()
  {
    // Arrays.hashCode of one element gives 31 plus the string's hash, or 31 when the value is
    // null.
    return Arrays.hashCode(new Object[] { this.value });
  }

  public final void writeToParcel(Parcel dest, int flags) {
    int index = TargetAppLoader.TargetAppPredicate.beginObjectHeader(dest);
    TargetAppLoader.TargetAppPredicate.writeString(dest, 2, this.value, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(dest, index);
  }
}
