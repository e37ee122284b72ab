// Stand-in for Play services' binder stub base: the obfuscated name of the tree's BaseStub.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseStub;

public class zzee extends BaseStub {
  /** True when the framework handled the call; false when the subclass must dispatch it. */
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return routeToSuperOrEnforceInterface(code, data, reply, flags);
  }
}
