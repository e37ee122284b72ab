/*
 * Binder interface for calls to the service. Every method takes an ir for results, and two of them
 * return a zzap built from the reply.
 */
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzap;

public interface it extends IInterface {
    zzap zzb(ir peopleCallbacks, String str, String str2) throws RemoteException;

    zzap zza(ir peopleCallbacks, String str, String str2, int i, int i2) throws RemoteException;

    void zza(ir peopleCallbacks, boolean z, boolean z2, String str, String str2, int i) throws RemoteException;
}
