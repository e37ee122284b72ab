/*
 * Abstract base for a zzd-backed client whose account and scope set come from a zzq settings
 * object. The public constructor supplies the process-wide zzaf from zzaf.zzaI and the shared
 * GoogleApiAvailability instance, then hands off to the private constructor, which adapts the
 * listeners and stores the settings values that getAccount and zzsS later return.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.zzc;

import java.util.Set;

public abstract class zzaa<T extends IInterface> extends zzd<T> implements Api.zze, zzae {
    private Account zzahU;
    private Set<Scope> zzaog;

    public zzaa(Context context, Looper looper, int clientId, zzq clientSettings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The manager comes from zzaf.zzaI, so every instance built through this constructor
        // shares one connection manager per process.
        this(context, looper, zzaf.zzaI(context), GoogleApiAvailability.zzaMK, clientId, clientSettings, TargetAppLoader.TargetAppPredicate.requireNonNull(callbacks), TargetAppLoader.TargetAppPredicate.requireNonNull(connectionFailedListener));
    }

    private zzaa(Context context, Looper looper, zzaf connectionManager, GoogleApiAvailability googleApiAvailability, int clientId, zzq clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Listeners are wrapped in zzf and zzg adapters before reaching zzd; a null listener is
        // passed on as null rather than wrapped.
        super(context, looper, connectionManager, googleApiAvailability, clientId, connectionCallbacks == null ? null : new zzf(connectionCallbacks), connectionFailedListener == null ? null : new zzg(connectionFailedListener), clientSettings.zzaNH);
        this.zzahU = clientSettings.zzahU;
        Set<Scope> clientScopes = clientSettings.zzaUp;
        for (Scope scope : clientScopes) {
            if (!clientScopes.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        // The settings' set is stored by reference, so zzsS hands back that same set object.
        this.zzaog = clientScopes;
    }

    @Override
    public final Account getAccount() {
        return this.zzahU;
    }

    @Override
    public final zzc[] zzsO() {
        return new zzc[0];
    }

    @Override
    protected final Set<Scope> zzsS() {
        return this.zzaog;
    }
}
