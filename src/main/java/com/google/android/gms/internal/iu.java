/*
 * Client proxy that turns each it call into a Binder transaction. It gets a parcel from zzY,
 * writes the arguments in a fixed order, and sends it with code 505, 305 or 506. The two zzap
 * methods wait for a reply, wrap its strong binder with zzaq.zzJ and recycle the reply.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzap;
import com.google.android.gms.common.internal.zzaq;

public final class iu extends zzed implements it {
    iu(IBinder binder) {
        super(binder, "com.google.android.gms.people.internal.IPeopleService");
    }

    @Override // com.google.android.gms.internal.it
    public final zzap zza(ir callback, String accountName, String apiContainer, int pageSize, int metaDataSize) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zzY();
        // The callback is written first and the ints last, and the service must read them in this
        // same order.
        zzef.zza(obtainAndWriteInterfaceToken, callback);
        obtainAndWriteInterfaceToken.writeString(accountName);
        obtainAndWriteInterfaceToken.writeString(apiContainer);
        obtainAndWriteInterfaceToken.writeInt(pageSize);
        obtainAndWriteInterfaceToken.writeInt(metaDataSize);
        Parcel reply = zza(505, obtainAndWriteInterfaceToken);
        // The binder is read before recycle, because a recycled parcel must not be read.
        zzap cancelTokenInterface = zzaq.zzJ(reply.readStrongBinder());
        reply.recycle();
        return cancelTokenInterface;
    }

    @Override // com.google.android.gms.internal.it
    public final void zza(ir callbacks, boolean _case, boolean report, String accountName, String options, int account) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zzY();
        zzef.zza(obtainAndWriteInterfaceToken, callbacks);
        zzef.zza(obtainAndWriteInterfaceToken, _case);
        zzef.zza(obtainAndWriteInterfaceToken, report);
        obtainAndWriteInterfaceToken.writeString(accountName);
        obtainAndWriteInterfaceToken.writeString(options);
        obtainAndWriteInterfaceToken.writeInt(account);
        // Sent with code 305 through zzb, and no reply is read here.
        zzb(305, obtainAndWriteInterfaceToken);
    }

    @Override // com.google.android.gms.internal.it
    public final zzap zzb(ir callback, String token, String apiContainer) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zzY();
        zzef.zza(obtainAndWriteInterfaceToken, callback);
        obtainAndWriteInterfaceToken.writeString(token);
        obtainAndWriteInterfaceToken.writeString(apiContainer);
        // Always sends 0 as the final int argument.
        obtainAndWriteInterfaceToken.writeInt(0);
        Parcel reply = zza(506, obtainAndWriteInterfaceToken);
        zzap cancelTokenInterface = zzaq.zzJ(reply.readStrongBinder());
        reply.recycle();
        return cancelTokenInterface;
    }
}
