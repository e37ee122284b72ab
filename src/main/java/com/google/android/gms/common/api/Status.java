/*
 * Carries a status code, an optional message and an optional PendingIntent as a Result that
 * returns itself from getStatus. Constants cover common codes, and the fields are parceled under
 * ids 1, 2, 3 and 1000, which StatusCreator reads back.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

/** Status of a call into Play Services; status codes of zero or less count as success. **/
public final class Status extends AbstractSafeParcelable implements Result, ReflectedParcelable {
  public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();
  /**
   * Shared instances with version 1 and no message or intent.
   */
  public static final Status SUCCESS = new Status(0);
  public static final Status TIMEOUT = new Status(14);
  public static final Status INTERNAL_ERROR = new Status(8);
  public static final Status INTERRUPTED = new Status(15);
  public static final Status CANCELED = new Status(16);
  private int mVersionCode;
  private int statusCode;
  public final String statusMessage;
  private PendingIntent mPendingIntent;

  static {
    new Status(17);
    new Status(18);
  }

  public Status(int i) {
    this(i, null);
  }

  /**
   * The public constructors all pass version 1; StatusCreator passes whatever version it read.
   */
  Status(int mVersionCode2, int statusCode2, String statusMessage2, PendingIntent mPendingIntent2) {
    this.mVersionCode = mVersionCode2;
    this.statusCode = statusCode2;
    this.statusMessage = statusMessage2;
    this.mPendingIntent = mPendingIntent2;
  }

  public Status(int i, String str) {
    this(1, i, str, null);
  }

  public Status(int i, String str, PendingIntent pendingIntent) {
    this(1, i, str, pendingIntent);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Status)) {
      return false;
    }
    Status status = (Status) obj;
    // Version and code are compared first; the message and PendingIntent are then compared with
    // equal and must also agree.
    if (this.mVersionCode != status.mVersionCode || this.statusCode != status.statusCode) {
      return false;
    }
    if (TargetAppLoader.TargetAppPredicate.equal(this.statusMessage, status.statusMessage)) {
      return TargetAppLoader.TargetAppPredicate.equal(this.mPendingIntent, status.mPendingIntent);
    }
    return false;
  }

  @Override
  public final Status getStatus() {
    return this;
  }

  @Override
  public final int hashCode() {
    // Hashes the same four fields that equals compares, so equal statuses hash alike.
    return Arrays.hashCode(new Object[]{Integer.valueOf(this.mVersionCode), Integer.valueOf(this.statusCode), this.statusMessage, this.mPendingIntent});
  }

  public final boolean isSuccess() {
    // E.g. SUCCESS (0) and any negative code succeed, while TIMEOUT (14) or INTERNAL_ERROR (8) do
    // not.
    return this.statusCode <= 0;
  }

  @Override
  public final String toString() {
    // The "statusCode" entry shows the message when one is set, and otherwise the string
    // getStatusCodeString gives for the code.
    return TargetAppLoader.TargetAppPredicate.wrapObject(this).add("statusCode", this.statusMessage != null ? this.statusMessage : TargetAppLoader.TargetAppPredicate.getStatusCodeString(this.statusCode)).add("resolution", this.mPendingIntent).toString();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
    TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.statusCode);
    TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.statusMessage, false);
    TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 3, this.mPendingIntent, i, false);
    // The version goes under id 1000, written after the other fields.
    TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1000, this.mVersionCode);
    TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
  }
}
