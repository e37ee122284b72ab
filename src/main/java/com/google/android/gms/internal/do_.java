/*
 * Creator for dn. It reads field headers up to the end offset from readObjectHeader, keeps the
 * string from field 2 and skips everything else.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class do_
  implements Parcelable.Creator
{
  public final Object[] newArray(int size)
  {
    return new dn[size];
  }

  public final Object createFromParcel(Parcel parcel) {
    String value;
    int index = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    // Stays null if field 2 never appears.
    value = null;
    while (parcel.dataPosition() < index) {
      int header = parcel.readInt();
      // Masking with 0xFFFF keeps only the field number, while the whole header is passed on to
      // the read or skip call.
      switch (0xFFFF & header) {
      case 2:
        value = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
        break;
      default:
        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
        break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, index);
    return new dn(value);
  }
}
