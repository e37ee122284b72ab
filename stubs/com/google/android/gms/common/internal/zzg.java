// Stand-in for Play services' wrapper that passes a client's connection failure to its
// OnConnectionFailedListener.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzg {
  private final GoogleApiClient.OnConnectionFailedListener zzaUt;

  public zzg(GoogleApiClient.OnConnectionFailedListener listener) {
    this.zzaUt = listener;
  }

  public final void onConnectionFailed(ConnectionResult result) {
    this.zzaUt.onConnectionFailed(result);
  }
}
