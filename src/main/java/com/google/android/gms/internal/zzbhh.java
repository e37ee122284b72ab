/*
 * Base for a Config.API call that runs on the bound client. The framework hands the client to
 * zza(Api.zzb), which casts it to zzbht and passes that client's context and service interface to
 * the subclass's zza(Context, zzbie). The subclass then makes the remote request.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.config.Config;

abstract class zzbhh<R extends Result> extends zzazv {
    public zzbic zzaYr;

    public zzbhh(GoogleApiClient googleApiClient) {
        super(Config.API, googleApiClient);
    }

    public zzbhh(GoogleApiClient googleApiClient, byte b) {
        this(googleApiClient);
        // The byte overload also installs a zzbhj callback. That callback turns the service's
        // fetch reply into a result and passes it back into this call's setResult.
        this.zzaYr = new zzbhj(this);
    }

    @Override
    public final void setResult(Object obj) {
        super.setResult((R) ((Result) obj));
    }

    protected abstract void zza(Context context, zzbie configService) throws RemoteException;

    @Override // com.google.android.gms.internal.zzazv
    protected final void zza(Api.zzb client) throws RemoteException {
        zzbht configClient = (zzbht) client;
        zza(configClient.mContext, (zzbie) configClient.zzsQ());
    }
}
