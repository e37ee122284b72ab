/*
 * Request that loads owners: zza(Status) builds an lt result carrying only the status, and when
 * run against a client it casts that client to iy and passes itself as the callback along with the
 * options' zzcar value.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.People;

public final class ls extends People.zza {
  private Graph.LoadOwnersOptions zzcha;

  public ls(GoogleApiClient client, Graph.LoadOwnersOptions options) {
    super(client);
    this.zzcha = options;
  }

  @Override // From People.zza.
  public final Result zza(Status status) {
    return new lt(status);
  }

  @Override
  protected final void zza(Api.zzb client) throws RemoteException {
    iy peopleClient = (iy) client;
    peopleClient.zza(this, false, this.zzcha.zzcar, null, null, 0);
  }
}
