/*
 * Client builder whose factory method always throws NoSuchMethodError, whatever arguments it gets,
 * so no client can be built through it.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;

final class abw extends Api.zza {
    abw() {
    }

    @Override
    public final Api.zze zza(Context context, Looper looper, zzq clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        throw new NoSuchMethodError();
    }
}
