/*
 * Client-side proxy for IGoogleCertificatesApi whose only call sends transaction code 5 and reads
 * a boolean reply.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzed;
import com.google.android.gms.internal.zzef;

public final class zzbd extends zzed implements zzbb {
    public zzbd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean zza(com.google.android.gms.common.AccountInfo accountInfo, IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel obtainParcel = zzY();
        zzef.zza(obtainParcel, accountInfo);
        // Arguments are written account first, then wrapper; the receiving side must read them in
        // this order.
        zzef.zza(obtainParcel, iObjectWrapper);
        // The variable is reassigned to the reply parcel, which carries the boolean result.
        obtainParcel = zza(5, obtainParcel);
        boolean readBoolean = zzef.zza(obtainParcel);
        obtainParcel.recycle();
        return readBoolean;
    }
}
