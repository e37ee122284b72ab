/*
 * Adapts task completion to an OnCompleteListener, handing the call to an Executor. It shares
 * mLock and the listener with zzf.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class zze<TResult> implements zzk<TResult> {
    public final Object mLock = new Object();
    public OnCompleteListener<TResult> zzcIS;
    private Executor zzcyp;

    public zze(Executor executor, OnCompleteListener<TResult> listener) {
        this.zzcyp = executor;
        this.zzcIS = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Once the listener is null, nothing is dispatched. zzf checks again because the listener
        // may change before the runnable runs.
        synchronized (mLock) {
            if (zzcIS == null) {
                return;
            }
        }
        // Deliver the callback on the supplied executor.
        zzcyp.execute(new zzf(this, task));
    }
}
