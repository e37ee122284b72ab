/*
 * Queued step that gives a stored connection failure to the manager that zzbbd holds, through its
 * zze method.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;

final class zzbbe extends zzbbv {
    private zzbbd zzaQb;
    private ConnectionResult zzaQa;

    zzbbe(zzbbd clientTask, zzbbt state, ConnectionResult result) {
        super(state);
        this.zzaQb = clientTask;
        this.zzaQa = result;
    }

    @Override
    public final void zzry() {
        this.zzaQb.zzaPX.zze(this.zzaQa);
    }
}
