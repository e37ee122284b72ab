/*
 * Queued step that delivers a ConnectionResult with status 16 and no resolution to a single
 * binding callback.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzj;

final class zzbbf extends zzbbv {
    private zzj zzaQc;

    zzbbf(zzbbt state, zzj callback) {
        super(state);
        this.zzaQc = callback;
    }

    @Override
    public final void zzry() {
        this.zzaQc.zzf(new ConnectionResult(16, null));
    }
}
