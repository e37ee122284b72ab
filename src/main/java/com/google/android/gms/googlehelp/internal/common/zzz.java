/*
 * Base for googlehelp API calls whose result type is R. The constructor binds each call to the
 * googlehelp zze.API, and zza(Api.zzb) casts the connected client to zzab and passes its zzsQ()
 * value, cast to zzae, to the abstract method subclasses implement. zza(Status) returns the Status
 * itself as the call's result.
 */
package com.google.android.gms.googlehelp.internal.common;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzazv;

abstract class zzz<R extends Result> extends zzazv {

    protected abstract void zza$51662RJ4E9NMIP1FCDNMST35DPQ2UGRFDPQ6AU3K7D666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCTNMUPRCCLK6AR3G5TKMST35E9N62R1FCDNMQRBFDONNKUJ1CKTIILG_0(zzae helpRequest) throws RemoteException;

    public zzz(GoogleApiClient googleApiClient) {
        super(com.google.android.gms.googlehelp.zze.API, googleApiClient);
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    public zzz(GoogleApiClient googleApiClient, byte b) {
        this(googleApiClient);
    }

    @Override
    public final void setResult(Object result) {
        // The cast throws ClassCastException for an argument that is not a Result.
        super.setResult((Result) result);
    }

    @Override
    public Result zza(Status status) {
        return status;
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        // A client of any other type than zzab fails here with ClassCastException before the
        // subclass runs.
        zzab helpApiClient = (zzab) client;
        Context context = helpApiClient.mContext;
        zza$51662RJ4E9NMIP1FCDNMST35DPQ2UGRFDPQ6AU3K7D666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCTNMUPRCCLK6AR3G5TKMST35E9N62R1FCDNMQRBFDONNKUJ1CKTIILG_0((zzae) helpApiClient.zzsQ());
    }
}
