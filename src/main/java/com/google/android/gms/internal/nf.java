/*
 * Request that, when run, casts the client to iy, calls its zza with itself and the two strings
 * from construction, and passes the returned value to the inherited zza.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.People;

public final class nf extends People.zza {
  private String zzcgV;
  private String zzchc;

  public nf(GoogleApiClient client, String accountName, String personId) {
    super(client, (byte) 0);
    this.zzcgV = accountName;
    this.zzchc = personId;
  }

  @Override // From People.zza.
  protected final void zza(Api.zzb client) throws RemoteException {
    iy peopleClient = (iy) client;
    zza(peopleClient.zza(this, this.zzcgV, this.zzchc));
  }
}
