// Stand-in for Play services' ConnectionResult: the connection outcome that the client code reads,
// an error code (0 is success) and an optional intent that resolves the error.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.ToStringHelper;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.Arrays;

public final class ConnectionResult extends zza {
  public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
    @Override
    public ConnectionResult createFromParcel(Parcel parcel) {
      int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
      int errorCode = 0;
      PendingIntent pendingIntent = null;
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        switch (header & 65535) {
          case 1:
            errorCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
            break;
          case 2:
            pendingIntent = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, PendingIntent.CREATOR);
            break;
          default:
            TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
        }
      }
      TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
      return new ConnectionResult(errorCode, pendingIntent);
    }

    @Override
    public ConnectionResult[] newArray(int size) {
      return new ConnectionResult[size];
    }
  };
  public final int zzaIW;
  public final PendingIntent mPendingIntent;

  public ConnectionResult(int errorCode, PendingIntent pendingIntent) {
    this.zzaIW = errorCode;
    this.mPendingIntent = pendingIntent;
  }

  public final boolean isSuccess() {
    return this.zzaIW == 0;
  }

  public final boolean hasResolution() {
    return this.zzaIW != 0 && this.mPendingIntent != null;
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof ConnectionResult)) {
      return false;
    }
    ConnectionResult that = (ConnectionResult) other;
    return this.zzaIW == that.zzaIW && TargetAppLoader.TargetAppPredicate.equal(this.mPendingIntent, that.mPendingIntent);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {this.zzaIW, this.mPendingIntent});
  }

  @Override
  public final String toString() {
    return new ToStringHelper(this).add("statusCode", this.zzaIW).add("resolution", this.mPendingIntent).toString();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
    // The error code is written as field 1 and the intent as field 2, the ids this stub's reader
    // expects, while the library's ConnectionResult writes a version code as field 1 and the
    // status code and resolution after it, so the two parcel layouts differ.
    TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.zzaIW);
    TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.mPendingIntent, flags, false);
    TargetAppLoader.TargetAppPredicate.closeHeader(parcel, start);
  }
}
