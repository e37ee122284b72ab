/*
 * A runnable that calls the owner's listener with the task while holding the owner's lock,
 * skipping the call if the listener is null.
 */
package com.google.android.gms.tasks;

final class zzf implements Runnable {
    private Task zzcIP;
    private zze zzcIT;

    zzf(zze owner, Task task) {
        this.zzcIT = owner;
        this.zzcIP = task;
    }

    @Override
    public final void run() {
        synchronized (zzcIT.mLock) {
            if (zzcIT.zzcIS != null) {
                zzcIT.zzcIS.onComplete(zzcIP);
            }
        }
    }
}
