/*
 * Client-side proxy for the IConfigService binder. zza writes the callbacks binder and then the
 * zzbhy snapshot into a parcel from zzY, and sends them as transaction code 8.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzbif extends zzed implements zzbie {
    zzbif(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.config.internal.IConfigService");
    }

    @Override // com.google.android.gms.internal.zzbie
    public final void zza(zzbic configCallbacks, zzbhy configSnapshot) throws RemoteException {
        Parcel parcel = zzY();
        // The callbacks object is written before the snapshot, so the receiving side must read
        // them in that order.
        zzef.zza(parcel, configCallbacks);
        zzef.zza(parcel, configSnapshot);
        zzb(8, parcel);
    }
}
