/*
 * Lets a producer complete the task state held in zzcJa. setResult updates that state under its
 * lock and then notifies listeners, while trySetException delegates.
 */
package com.google.android.gms.tasks;

public final class TaskCompletionSource<TResult> {
    public final zzn<TResult> zzcJa = new zzn<>();

    public final void setResult(TResult result) {
        zzn<TResult> taskState = this.zzcJa;
        synchronized (taskState.mLock) {
            // zzJj runs while the lock is held, before the completion flag is set.
            taskState.zzJj();
            taskState.zzcJd = true;
        }
        // Listeners are notified outside the lock.
        taskState.zzcJc.zza(taskState);
    }

    public final boolean trySetException(Exception exception) {
        return zzcJa.trySetException(exception);
    }
}
