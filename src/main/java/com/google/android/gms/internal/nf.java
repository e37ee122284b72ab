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
    // Sends the account and person ids and hands the returned value back to the parent.
    zza(peopleClient.zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFD5N78PBIDPGMOBRQF9GNKTPR9HL62TJ15TM62RJ75T9N8SJ9DPJJMJ3AC5R62BRCC5N6EBQJEHP6IRJ77D4IIJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNM6RRDDLNMSBR9DPQ6ASJEC5M2UUJQC5O3M___0(this, this.zzcgV, this.zzchc));
  }
}
