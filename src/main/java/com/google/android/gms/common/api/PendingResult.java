package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;
import com.google.android.gms.internal.zzbab;
import com.google.android.gms.internal.zzbaq;

/** Result that is waiting for the underlying API task to resolve. **/
public abstract class PendingResult<R extends Result> {
  /** Waits for the result and returns it. **/
  public abstract R await();
  /** Waits for the result for at most the given time and returns it. **/
  public abstract R await(long time, TimeUnit units);
  /** Sets up a callback that will be notified once the result is ready. **/
  public abstract void setResultCallback(ResultCallback<? super R> callback);

  public void addRegistration(PendingResult.Registration bindingResult) {
    throw new UnsupportedOperationException();
  }

  /** Ties an entry to the host it was registered with, so it can be removed again. **/
  public static class Registration {
    public zzbaq mBoundServiceId;
    public zzbab<?> registration;

    public Registration(zzbaq host, zzbab<?> entry) {
      this.mBoundServiceId = host;
      this.registration = entry;
    }

    public void unregister() {
      this.mBoundServiceId.zzaPB.remove(this.registration);
    }
  }
}
