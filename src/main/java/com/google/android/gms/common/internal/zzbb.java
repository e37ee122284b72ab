package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote interface that takes an AccountInfo argument and an object wrapper and returns a boolean.
 */
public interface zzbb extends IInterface {
    boolean zza(com.google.android.gms.common.AccountInfo accountInfo, IObjectWrapper iObjectWrapper) throws RemoteException;
}
