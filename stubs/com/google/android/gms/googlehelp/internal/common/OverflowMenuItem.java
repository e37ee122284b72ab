// Stand-in for Play services' OverflowMenuItem: an extra entry (id, title, intent to start) for the
// overflow menu of the help screen.
package com.google.android.gms.googlehelp.internal.common;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class OverflowMenuItem extends AbstractSafeParcelable {
  public static final Parcelable.Creator<OverflowMenuItem> CREATOR = new Parcelable.Creator<OverflowMenuItem>() {
    @Override
    public OverflowMenuItem createFromParcel(Parcel parcel) {
      int id = 0;
      String text = null;
      Intent intent = null;
      int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        switch (0xffff & header) {
          case 1:
            id = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
            break;
          case 2:
            text = TargetAppLoader.TargetAppPredicate.readString(parcel, header);
            break;
          case 3:
            intent = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, Intent.CREATOR);
            break;
          default:
            TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
            break;
        }
      }
      TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
      return new OverflowMenuItem(id, text, intent);
    }

    @Override
    public OverflowMenuItem[] newArray(int size) {
      return new OverflowMenuItem[size];
    }
  };

  private final int id;
  private final String text;
  private final Intent intent;

  public OverflowMenuItem(int id, String text, Intent intent) {
    this.id = id;
    this.text = text;
    this.intent = intent;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
    TargetAppLoader.TargetAppPredicate.writeInt(out, 1, this.id);
    TargetAppLoader.TargetAppPredicate.writeString(out, 2, this.text, false);
    TargetAppLoader.TargetAppPredicate.writeParcelable(out, 3, this.intent, flags, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(out, header);
  }
}
