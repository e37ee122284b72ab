/*
 * Coordinates a client connection and forwards its outcome to the zzbdo listener held in zzaRK. A
 * successful connect hands this object to zzaPP.zza, a failed connect goes straight to zzaRK.zzh,
 * and a suspension disconnects zzaPP. A response that arrives through zzb is posted to mHandler as
 * a zzbdn task. That task reads zzaPP, zzaRK and zzaog from this object on the handler's thread.
 * Neither constructor sets zzaPP or zzaRK, so the caller must assign both before any callback
 * fires.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzq;

import java.util.Set;

public final class zzbdm extends acf
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Default builder, used by the two-argument constructor.
     */
    private static Api.zza<? extends aby, abz> zzaRI = abu.zzakF;
    public aby zzaPP;
    public final Api.zza<? extends aby, abz> zzaNh;
    public zzbdo zzaRK;
    public Set<Scope> zzaog;
    public final Handler mHandler;
    public final boolean zzaRJ;
    public final Context mContext;
    public zzq zzaPk;

    public zzbdm(Context mContext, Handler mHandler) {
        super((byte) 0);
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.zzaNh = zzaRI;
        this.zzaRJ = true;
    }

    public zzbdm(Context mContext, Handler mHandler,
                 zzq clientSettings,
                 Api.zza<? extends aby, abz> clientBuilder) {
        super((byte) 0);
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.zzaPk = TargetAppLoader.TargetAppPredicate.requireNonNullMessage(clientSettings, "ClientSettings must not be null");
        // On success, the scopes later passed to zzaRK.zzb come from these settings.
        this.zzaog = clientSettings.zzaND;
        this.zzaNh = clientBuilder;
        this.zzaRJ = false;
    }

    @Override
    final public void onConnected(Bundle bundle) {
        zzaPP.zza(this);
    }

    @Override
    final public void onConnectionFailed(ConnectionResult result) {
        zzaRK.zzh(result);
    }

    @Override
    final public void onConnectionSuspended(int cause) {
        zzaPP.disconnect();
    }

    @Override
    public final void zzb(acl response) {
        mHandler.post(new zzbdn(this, response));
    }
}
