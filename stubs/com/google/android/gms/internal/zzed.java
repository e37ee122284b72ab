// Stand-in for Play services' binder proxy base: writes the interface token and sends each call
// through the remote binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzed implements IInterface {
  private final IBinder mRemote;
  private final String mDescriptor;

  protected zzed(IBinder remote, String descriptor) {
    this.mRemote = remote;
    this.mDescriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return this.mRemote;
  }

  /** A new request parcel that starts with the interface token. */
  protected final Parcel zzY() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.mDescriptor);
    return data;
  }

  /** Sends the call and returns its reply, which the caller recycles. */
  protected final Parcel zza(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.mRemote.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /** Sends a call that returns nothing. */
  protected final void zzb(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.mRemote.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }
}
