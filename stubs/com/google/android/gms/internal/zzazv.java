// Stand-in for Play services' API call: a pending result that runs its request against a
// connected client of its Api and fails with a status when the remote call fails.
package com.google.android.gms.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class zzazv<R extends Result, A extends Api.zzb> extends zzbab<R> implements zzazw<R> {
    /** The API the call belongs to; a GoogleApiClient runs the call on that API's client. */
    public final Api<?> mApi;

    /** The call runs on the client's looper; the api names the API it belongs to. */
    protected zzazv(Api<?> api, GoogleApiClient client) {
        super(client);
        this.mApi = api;
    }

    /** Sends the request to the client's service. */
    protected abstract void zza(A client) throws RemoteException;

    /** Runs the call against the client; a failed remote call completes it with a failure status. */
    public final void zzb(A client) throws DeadObjectException {
        try {
            zza(client);
        } catch (DeadObjectException e) {
            zzz(zzazj.access$1800(e));
            throw e;
        } catch (RemoteException e) {
            zzz(zzazj.access$1800(e));
        }
    }

    /** Completes the call with the result built for the given status. */
    public final void zzz(Status status) {
        setResult(zza(status));
    }
}
