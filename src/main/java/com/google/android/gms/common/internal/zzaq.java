/*
 * Stub base for the ICancelToken binder interface, with zzJ converting a raw IBinder into a zzap.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzee;

public abstract class zzaq extends zzee implements zzap {
    public static zzap zzJ(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
        // A same-process binder yields its local zzap directly; any other binder is wrapped in a
        // zzar proxy, and null input yields null.
        return iInterface instanceof zzap ? (zzap) iInterface : new zzar(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw new NoSuchMethodError();
    }
}
