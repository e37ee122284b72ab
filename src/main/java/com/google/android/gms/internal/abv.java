/*
 * Builder that creates the aci sign-in client from the context, looper, client settings and both
 * connection callbacks supplied by the framework.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;

final class abv extends Api.zza {
    abv() {
    }

    @Override
    public final Api.zze zza(Context context, Looper looper, zzq clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // An options object of another type throws ClassCastException here; null passes the cast.
        abz signInOptions = (abz) options;
        if (signInOptions == null) {
            // The options are only type-checked; the client is built without them.
        }
        Api.zze signInClient = new aci(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
        return signInClient;
    }
}
