/*
 * Rebuilds a Status from a parcel, reading ids 1, 2, 3 and 1000 as code, message, PendingIntent
 * and version up to the end offset, then calling the four-argument constructor.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class StatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    PendingIntent pendingIntent = null;
    // If id 1000 is absent the version stays 0, so the result does not equal a Status built with
    // the public constructors, which use 1.
    int versionCode = 0;
    int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
    int statusCode = 0;
    String str = null;
    while (parcel.dataPosition() < readObjectHeader) {
      int readInt = parcel.readInt();
      // The low 16 bits of the header are the field id; unknown ids go to skipToEnd.
      switch ('\uffff' & readInt) {
        case 1:
          statusCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
          break;

        case 2:
          str = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
          break;

        case 3:
          pendingIntent = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, PendingIntent.CREATOR);
          break;

        case 1000:
          versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
          break;

        default:
          TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
          break;
      }
    }
    TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
    return new Status(versionCode, statusCode, str, pendingIntent);
  }

  @Override
  public final Object[] newArray(int i) {
    return new Status[i];
  }
}
