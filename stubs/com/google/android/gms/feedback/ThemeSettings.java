// Stand-in for Play services' ThemeSettings: the theme value and primary colour that the help and
// feedback screens are shown with.
package com.google.android.gms.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ThemeSettings extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ThemeSettings> CREATOR = new Parcelable.Creator<ThemeSettings>() {
    @Override
    public ThemeSettings createFromParcel(Parcel parcel) {
      ThemeSettings settings = new ThemeSettings();
      int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        switch (0xffff & header) {
          case 1:
            settings.zzblV = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
            break;
          case 2:
            settings.zzblW = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
            break;
          default:
            TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
            break;
        }
      }
      TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
      return settings;
    }

    @Override
    public ThemeSettings[] newArray(int size) {
      return new ThemeSettings[size];
    }
  };

  /** Theme value. */
  public int zzblV;
  /** Primary colour. */
  public int zzblW;

  public ThemeSettings() {
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
    TargetAppLoader.TargetAppPredicate.writeInt(out, 1, this.zzblV);
    TargetAppLoader.TargetAppPredicate.writeInt(out, 2, this.zzblW);
    TargetAppLoader.TargetAppPredicate.closeHeader(out, header);
  }
}
