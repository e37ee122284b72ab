package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzap;

/**
 * Client-side contract for the remote people service; the two methods returning zzap hand back a
 * binder-based handle from the reply.
 */
public interface it extends IInterface {
    zzap zzb$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFD5N78PBIDPGMOBR9E8TKOQJ1EPGIUR31DPJIUKRKE9KMSPPR9HL62TJ15TM62RJ75T9N8SJ9DPJJMI999HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR3DTMMQRRE5TKMST35E9N62R1FF9T62S1R0(ir peopleCallbacks, String str, String str2) throws RemoteException;

    /**
     * Paired with transaction 505 in iu.
     */
    zzap zza(ir peopleCallbacks, String str, String str2, int i, int i2) throws RemoteException;

    /**
     * Paired with transaction 305 in iu; this call returns nothing.
     */
    void zza(ir peopleCallbacks, boolean z, boolean z2, String str, String str2, int i) throws RemoteException;
}
