// Stand-in for Play services' wrapper that passes a client's connection events to its
// ConnectionCallbacks.
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public final class zzf {
  private final GoogleApiClient.ConnectionCallbacks zzaUs;

  public zzf(GoogleApiClient.ConnectionCallbacks callbacks) {
    this.zzaUs = callbacks;
  }

  public final void onConnected(Bundle connectionHint) {
    this.zzaUs.onConnected(connectionHint);
  }

  public final void onConnectionSuspended(int cause) {
    this.zzaUs.onConnectionSuspended(cause);
  }
}
