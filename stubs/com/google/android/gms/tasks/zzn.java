// Stand-in for Play services' Task implementation: completes once, under its lock, and then tells
// the listeners queued in zzcJc.
package com.google.android.gms.tasks;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzn<TResult> extends Task<TResult> {
  public final Object mLock = new Object();
  public final zzl<TResult> zzcJc = new zzl<>();
  public boolean zzcJd;
  private Exception zzcJf;

  /** Fails when the task has already completed; the caller holds mLock. */
  public final void zzJj() {
    TargetAppLoader.TargetAppPredicate.checkState(!this.zzcJd, "Task is already complete");
  }

  public final void setException(Exception exception) {
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(exception, "Exception must not be null");
    synchronized (this.mLock) {
      zzJj();
      this.zzcJd = true;
      this.zzcJf = exception;
    }
    this.zzcJc.zza(this);
  }

  public final boolean trySetException(Exception exception) {
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(exception, "Exception must not be null");
    synchronized (this.mLock) {
      if (this.zzcJd) {
        return false;
      }
      this.zzcJd = true;
      this.zzcJf = exception;
    }
    this.zzcJc.zza(this);
    return true;
  }
}
