/*
 * Triggers a zzbbm client action from zzrd while referencing the client only weakly.
 */
package com.google.android.gms.internal;

import java.lang.ref.WeakReference;

final class zzbbs extends zzbci {
    private WeakReference<zzbbm> zzaQz;

    zzbbs(zzbbm client) {
        this.zzaQz = new WeakReference<>(client);
    }

    @Override
    public final void zzrd() {
        zzbbm impl = this.zzaQz.get();
        // Skipped once the client has been collected; otherwise matches zzbbr's message code 2.
        if (impl != null) {
            zzbbm.access$1800(impl);
        }
    }
}
