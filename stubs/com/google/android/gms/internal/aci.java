// Stand-in for Play services' sign-in client: binds the sign-in service in the Play services package
// and sends it the requests of aby through the acg interface (proxy ach).
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.AccountInfoRequest;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzam;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.common.ConnectionResult;

public final class aci extends zzaa<acg> implements aby {
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInService";

    public aci(Context context, Looper looper, zzq clientSettings,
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
    protected final acg zzd(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local instanceof acg ? (acg) local : new ach(binder);
    }

    /** Binds the service; the outcome reaches the connection callbacks given at construction. */
    @Override
    public final void connect() {
        zza(new zzj() {
            @Override
            public void zzf(ConnectionResult result) {
            }
        });
    }

    /** Asks the service to resolve this client's account; a failed call answers with acl(). */
    @Override
    public final void zza(ace signInCallbacks) {
        try {
            zzsQ().zza(new acj(new AccountInfoRequest(getAccount(), 0, null)), signInCallbacks);
        } catch (RemoteException e) {
            Log.w("SignInClient", "Sign-in request failed", e);
            try {
                signInCallbacks.zzb(new acl());
            } catch (RemoteException e2) {
                Log.w("SignInClient", "Could not report the failed sign-in request", e2);
            }
        }
    }

    @Override
    public final void zza(zzam accountAccessor, boolean flag) {
        try {
            zzsQ().zza(accountAccessor, 0, flag);
        } catch (RemoteException e) {
            Log.w("SignInClient", "Saving the account accessor failed", e);
        }
    }

    @Override
    public final void zzGb() {
        try {
            zzsQ().zzcX(0);
        } catch (RemoteException e) {
            Log.w("SignInClient", "Clearing the session failed", e);
        }
    }
}
