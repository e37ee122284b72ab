/*
 * Base for queued API calls: subclasses run themselves against a client, register with a
 * registration manager, and take a status through zzx, while access$1800 builds such a status from
 * a binder error.
 */
package com.google.android.gms.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class zzazj {
  public zzazj(int method) {
  }

  // Turns a failed binder call into a status with code 8.
  static Status access$1800(RemoteException e) {
    StringBuilder message = new StringBuilder();
    if (e instanceof TransactionTooLargeException) {
      message.append("TransactionTooLargeException: ");
    }
    // For a TransactionTooLargeException with message x the text becomes
    // TransactionTooLargeException: x; a null message appends the word null.
    message.append(e.getLocalizedMessage());
    return new Status(8, message.toString());
  }

  public abstract void zza(zzbaq registrationManager, boolean success);

  public abstract void zza(zzbca<?> client) throws DeadObjectException;

  public abstract void zzx(Status status);
}
