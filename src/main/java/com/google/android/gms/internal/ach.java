/*
 * Client proxy that sends acg calls to a remote binder under the sign-in service descriptor. Each
 * method takes a parcel from zzY, writes its arguments in declared order and sends it through zzb
 * under a fixed code.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzam;

public final class ach extends zzed implements acg {
    ach(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void zzcX(int i) throws RemoteException {
        Parcel parcel = zzY();
        parcel.writeInt(i);
        // Code 7 and the single int must match what the receiving side reads for this call.
        zzb(7, parcel);
    }

    @Override
    public final void zza(zzam accountAccessor, int i, boolean flag) throws RemoteException {
        Parcel parcel = zzY();
        zzef.zza(parcel, accountAccessor);
        parcel.writeInt(i);
        zzef.zza(parcel, flag);
        zzb(9, parcel);
    }

    @Override
    public final void zza(acj resolveAccountRequest, ace signInCallbacks) throws RemoteException {
        Parcel parcel = zzY();
        zzef.zza(parcel, resolveAccountRequest);
        zzef.zza(parcel, signInCallbacks);
        // Request first, then the callback binder, sent as code 12.
        zzb(12, parcel);
    }
}
