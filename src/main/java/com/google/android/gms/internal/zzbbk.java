/*
 * Base for steps that run against a connection manager while holding its zzaPf lock. The lock is
 * released in finally, even when zzry throws.
 */
package com.google.android.gms.internal;

import android.os.Message;

abstract class zzbbk implements Runnable {
    private zzbba zzaPX;

    zzbbk(zzbba manager) {
        this.zzaPX = manager;
    }

    @Override
    public void run() {
        this.zzaPX.zzaPf.lock();
        try {
            // Thread.interrupted also clears the flag; an interrupted thread skips zzry but still
            // releases the lock.
            if (!Thread.interrupted()) {
                zzry();
            }
        } catch (RuntimeException e) {
            // Hand the failure over to the client's handler as message 2.
            zzbbu clientState = this.zzaPX.zzaPH;
            Message message = clientState.zzaQB.obtainMessage(2, e);
            clientState.zzaQB.sendMessage(message);
        } finally {
            this.zzaPX.zzaPf.unlock();
        }
    }

    /**
     * Subclasses put their work here; it always runs with zzaPf held.
     */
    protected abstract void zzry();
}
