/*
 * Wraps an API call object A so it can be queued as a zzazj: running it passes the client's zzaPi
 * to A.zzb, a status goes to A.zzz, and registration records A in the manager's zzaPB map.
 */
package com.google.android.gms.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class zzazl<A extends zzazv<? extends Result, Api.zzb>> extends zzazj {
  private A zzaOd;

  public zzazl(int method, A apiObject) {
    super(method);
    this.zzaOd = apiObject;
  }

  @Override
  public final void zza(zzbaq registrationManager, boolean success) {
    zzbab pending = zzaOd;
    registrationManager.zzaPB.put(pending, success);

    // After the success flag is stored, a Registration tying the manager to A is attached to A.
    PendingResult.Registration sImpl = new PendingResult.Registration(registrationManager, pending);
    pending.addRegistration(sImpl);
  }

  @Override
  public final void zza(zzbca<?> client) throws DeadObjectException {
    zzaOd.zzb(client.zzaPi);
  }

  @Override
  public final void zzx(Status status) {
    zzaOd.zzz(status);
  }
}
