/*
 * Listens to the zzaPP client for its manager. A failed connection is either cleared and retried
 * or reported, under the manager's lock. A successful connection sends zzaPP a zzbbh through
 * zzaPP.zza, and zzbbh posts the response back to the manager.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzbbj implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private zzbba zzaPX;

    zzbbj(zzbba manager) {
        this.zzaPX = manager;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Locks because zzd, zzrC, zzrA and zze all touch state that the queued steps change under
        // the same lock.
        this.zzaPX.zzaPf.lock();
        try {
            if (this.zzaPX.zzd(result)) {
                this.zzaPX.zzrC();
                this.zzaPX.zzrA();
            } else {
                this.zzaPX.zze(result);
            }
        } finally {
            this.zzaPX.zzaPf.unlock();
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        this.zzaPX.zzaPP.zza(new zzbbh(this.zzaPX));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }
}
