package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for Play services' ICancelToken: the remote handle that cancels a running call.
public interface zzap extends IInterface {
  void cancel() throws RemoteException;
}
