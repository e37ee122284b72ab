// Stand-in for Play services' config service interface: the remote service a config fetch is sent
// to, with the callbacks that receive its answer. zzbif is its binder proxy.
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzbie extends IInterface {
    void zza(zzbic configCallbacks, zzbhy configSnapshot) throws RemoteException;
}
