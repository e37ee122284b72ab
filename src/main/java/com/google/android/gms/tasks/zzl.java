/*
 * Keeps a queue of completion listeners and drains it for a task. The zzcIZ flag lets only one
 * caller drain at a time.
 */
package com.google.android.gms.tasks;

import java.util.Queue;

final class zzl<TResult> {
    public final Object mLock = new Object();
    public Queue<zzk<TResult>> zzcIY;
    private boolean zzcIZ;

    public final void zza(Task<TResult> task) {
        // Only one caller drains the queue at a time.
        synchronized (mLock) {
            // When a drain is already in progress, the running loop picks up listeners queued
            // meanwhile.
            if (zzcIY == null || zzcIZ) {
                return;
            }
            zzcIZ = true;
        }
        while (true) {
            zzk<TResult> listener;
            synchronized (mLock) {
                listener = zzcIY.poll();
                if (listener == null) {
                    zzcIZ = false;
                    break;
                }
            }
            // This is called outside the lock, so mLock is not held while listener code runs.
            listener.onComplete(task);
        }
    }
}
