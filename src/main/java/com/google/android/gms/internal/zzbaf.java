/*
 * Adapter that receives a client's connection callbacks for one Api and forwards them to an
 * attached zzbag, adding the Api and its optional flag to each failure. zzaOU must be assigned
 * before any callback arrives. Each callback checks for it first and throws with a message if it
 * is missing.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzbaf implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public zzbag zzaOU;
    public final Api<?> zzaKv;
    /**
     * Passed along unchanged with each failure, so the receiver knows whether this Api was marked
     * optional.
     */
    private boolean zzaOT;

    public zzbaf(Api<?> api, boolean optional) {
        super();
        this.zzaKv = api;
        this.zzaOT = optional;
    }

    private final void zzrg() {
        TargetAppLoader.TargetAppPredicate.requireNonNullMessage(this.zzaOU, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.zzrg();
        this.zzaOU.onConnected(bundle);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.zzrg();
        this.zzaOU.zza(result, this.zzaKv, this.zzaOT);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.zzrg();
        this.zzaOU.onConnectionSuspended(cause);
    }
}
