// Stand-in for Play services' config client: binds the config service in the Play services
// package and hands its binder to the calls (zzbhh) as a zzbie.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzq;

public final class zzbht extends zzaa<zzbie> {
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.config.internal.IConfigService";

    public zzbht(Context context, Looper looper, zzq clientSettings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // zzd does not use the client id.
        super(context, looper, 0, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected final String zzdb() {
        // The service is asked for by its interface name.
        return SERVICE_DESCRIPTOR;
    }

    /** The local service when it lives in this process, otherwise a proxy to the remote one. */
    @Override
    protected final zzbie zzd(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local instanceof zzbie ? (zzbie) local : new zzbif(binder);
    }
}
