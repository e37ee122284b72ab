// Stand-in for Play services' ICancelToken proxy: sends cancel to a token in another process.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.zzed;

final class zzar extends zzed implements zzap {
  zzar(IBinder binder) {
    super(binder, "com.google.android.gms.common.internal.ICancelToken");
  }

  @Override
  public final void cancel() throws RemoteException {
    zzb(IBinder.FIRST_CALL_TRANSACTION, zzY());
  }
}
