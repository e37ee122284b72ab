/*
 * Request that, when run, casts the client to iy, calls its zzb with itself plus the two strings
 * and two ints given at construction, and passes whatever that call returns to the inherited zza.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.People;

public final class ne extends People.zza {
  private String zzcgV;
  private String zzchc;
  private int zzchz;
  private int zzchC;

  public ne(GoogleApiClient client, String ownerId, String groupId, int start, int count) {
    super(client, (byte) 0);
    this.zzcgV = ownerId;
    this.zzchc = groupId;
    this.zzchz = start;
    this.zzchC = count;
  }

  @Override // From People.zza.
  protected final void zza(Api.zzb client) throws RemoteException {
    iy peopleClient = (iy) client;
    zza(peopleClient.zzb(this, this.zzcgV, this.zzchc, this.zzchz, this.zzchC));
  }
}
