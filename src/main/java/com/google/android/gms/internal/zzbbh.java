/*
 * Receives a response for a manager held by weak reference and posts a zzbbi to handle it on the
 * manager's queue. Nothing is posted once the manager has been collected.
 */
package com.google.android.gms.internal;

import java.lang.ref.WeakReference;

final class zzbbh extends acf {
    private WeakReference<zzbba> zzaPY;

    zzbbh(zzbba manager) {
        super((byte) 0);
        this.zzaPY = new WeakReference<>(manager);
    }

    @Override
    public final void zzb(acl response) {
        zzbba manager = this.zzaPY.get();
        if (manager != null) {
            // The manager is passed twice: once as the queued step's state and once as the target
            // that zzbbi updates.
            manager.zzaPH.zza(new zzbbi(manager, manager, response));
        }
    }
}
