/*
 * Client-side proxy for the ICertData binder interface; each method sends a request parcel from
 * zzY under its own transaction code and reads one value from the reply.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzed;

public final class zzau extends zzed implements zzas {
    public zzau(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int zzqA() throws RemoteException {
        Parcel transact = zza(2, zzY());
        int readInt = transact.readInt();
        // The reply parcel is recycled only after its value has been read into a local.
        transact.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper zzqz() throws RemoteException {
        Parcel transact = zza(1, zzY());
        IObjectWrapper wrapper = IObjectWrapper.zza.zzO(transact.readStrongBinder());
        transact.recycle();
        return wrapper;
    }
}
