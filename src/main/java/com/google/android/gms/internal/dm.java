/*
 * Creator for dj. It walks the field headers up to the end offset, decodes field 2 with dr.CREATOR
 * and skips any other field.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class dm
  implements Parcelable.Creator
{
  public final Object[] newArray(int size)
  {
    return new dj[size];
  }

  public final Object createFromParcel(Parcel parcel) {
    dr result;
    int index = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    // If field 2 never appears, the dj is built with a null result.
    result = null;
    while (parcel.dataPosition() < index) {
      int header = parcel.readInt();
      switch (0xFFFF & header) {
      case 2:
        result = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, dr.CREATOR);
        break;
      default:
        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
        break;
      }
    }
    // enforceAtEnd receives the end offset only after the loop has consumed every header.
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, index);
    return new dj(result);
  }
}
