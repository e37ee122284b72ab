/*
 * Binder interface for the sign-in service; ach sends its three calls as transactions 9, 12 and 7.
 */
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzam;

public interface acg extends IInterface {
    void zza(zzam accountAccessor, int i, boolean flag) throws RemoteException;

    void zza(acj resolveAccountRequest, ace signInCallbacks) throws RemoteException;

    void zzcX(int i) throws RemoteException;
}
