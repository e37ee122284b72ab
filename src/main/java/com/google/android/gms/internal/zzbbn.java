/*
 * Adapts a zzbbm client to the zzae interface, delegating connection status to it.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.internal.zzae;

final class zzbbn implements zzae {
    private zzbbm zzaQv;

    zzbbn(zzbbm client) {
        this.zzaQv = client;
    }

    @Override
    public final boolean isConnected() {
        return this.zzaQv.isConnected();
    }

    @Override
    public final Bundle zzpV() {
        // Always supplies no Bundle, whatever the client's state.
        return null;
    }
}
