// Stand-in for Play services' IObjectWrapper: an object passed across processes as a binder.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.zzed;
import com.google.android.gms.internal.zzee;

public interface IObjectWrapper extends IInterface {
  /** Binder stub of the wrapper, and the way to view a received binder as a wrapper. */
  abstract class zza extends zzee implements IObjectWrapper {
    private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public zza() {
      attachInterface(this, DESCRIPTOR);
    }

    /** The local wrapper when the binder is in this process, else a proxy for it; null for null. */
    public static IObjectWrapper zzO(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IObjectWrapper ? (IObjectWrapper) local : new Proxy(binder);
    }

    /** A wrapper that lives in another process. */
    private static final class Proxy extends zzed implements IObjectWrapper {
      Proxy(IBinder binder) {
        super(binder, DESCRIPTOR);
      }
    }
  }
}
