/*
 * Reports the outcome of binding one API client's service back to its owning connection manager,
 * if that manager is still reachable. The manager is held through a weak reference, so this
 * callback never keeps it alive; once it is collected, reports are dropped. A report must arrive
 * on the client's handler thread and is handled under the manager's lock. A failure is recorded
 * together with this callback's API and resolvable flag, and the manager then checks whether it
 * can move on.
 */
package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.zzj;

import java.lang.ref.WeakReference;

final class zzbbc implements zzj {
    /**
     * Passed with each failure report, and read by zzbbd when it decides whether to check service
     * availability.
     */
    public final boolean zzaOT;
    private WeakReference<zzbba> zzaPY;
    private Api<?> zzaKv;

    public zzbbc(zzbba owner, Api<?> api, boolean resolvable) {
        this.zzaOT = resolvable;
        this.zzaPY = new WeakReference<>(owner);
        this.zzaKv = api;
    }

    @Override
    public final void zzf(ConnectionResult result) {
        boolean onHandlerThread;
        zzbba manager = this.zzaPY.get();
        if (manager == null) {
            return;
        }
        // Compares the current looper with the looper stored on the client implementation, so that
        // calls from any other thread fail the state check below.
        if (Looper.myLooper() == manager.zzaPH.zzaOV.zzrZ) {
            onHandlerThread = true;
        } else {
            onHandlerThread = false;
        }
        TargetAppLoader.TargetAppPredicate.checkState(onHandlerThread, "onReportServiceBinding must be called on the GoogleApiClient handler thread");
        manager.zzaPf.lock();
        try {
            // Reports are ignored unless zzaV(0) holds, so a report that arrives after the manager
            // has left that step changes nothing.
            if (!manager.zzaV(0)) {
                return;
            }
            if (!result.isSuccess()) {
                manager.zzb(result, this.zzaKv, this.zzaOT);
            }
            // Runs after failures too, so the manager can still advance once its pending work is
            // settled.
            if (manager.zzrz()) {
                manager.zzrA();
            }
        } finally {
            manager.zzaPf.unlock();
        }
    }
}
