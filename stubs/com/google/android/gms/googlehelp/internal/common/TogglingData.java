// Stand-in for Play services' TogglingData: GoogleHelp carries it and writes it as a parcelable; the
// client code reads none of its contents, so it holds no fields and is written as an empty object.
package com.google.android.gms.googlehelp.internal.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class TogglingData extends AbstractSafeParcelable {
  public static final Parcelable.Creator<TogglingData> CREATOR = new Parcelable.Creator<TogglingData>() {
    @Override
    public TogglingData createFromParcel(Parcel parcel) {
      int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, parcel.readInt());
      }
      TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
      return new TogglingData();
    }

    @Override
    public TogglingData[] newArray(int size) {
      return new TogglingData[size];
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    TargetAppLoader.TargetAppPredicate.closeHeader(out, TargetAppLoader.TargetAppPredicate.beginObjectHeader(out));
  }
}
