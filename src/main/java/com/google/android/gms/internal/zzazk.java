/*
 * Call that fails a Tasks task on binder errors: zza runs the subclass's zzb against the client,
 * and a caught RemoteException becomes a status-8 ApiException set on the task through zzx.
 */
package com.google.android.gms.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

abstract class zzazk extends zzazj {

  public final TaskCompletionSource<Void> zzanG;

  public zzazk(int method, TaskCompletionSource<Void> source) {
    super(4);
    this.zzanG = source;
  }

  @Override
  public void zza(zzbaq registrationManager, boolean success) {
  }

  @Override
  public final void zza(zzbca<?> client) throws DeadObjectException {
    try {
      zzb(client);
    } catch (DeadObjectException e) {
      // Fail the task, then rethrow.
      zzx(zzazj.access$1800(e));
      throw e;
    } catch (RemoteException e) {
      zzx(zzazj.access$1800(e));
    }
  }

  protected abstract void zzb(zzbca<?> client) throws RemoteException;

  @Override
  public void zzx(Status status) {
    // trySetException leaves an already completed task untouched, so only the first failure is
    // kept.
    zzanG.trySetException(new ApiException(status));
  }
}
