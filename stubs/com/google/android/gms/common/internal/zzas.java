// Stand-in for Play services' ICertData: the remote view of a certificate, as a wrapped object and
// a hash code.
package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzas extends IInterface {
  IObjectWrapper zzqz() throws RemoteException;

  int zzqA() throws RemoteException;
}
