// Stand-in for Play services' client view of a GoogleApi: gives pending results the GoogleApi's
// looper; the GoogleApi connects by itself, so connection control is not supported here.
package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleApiClientWrapper<O extends Api.ApiOptions> extends GoogleApiClient {
  private final GoogleApi<O> googleApi;

  public GoogleApiClientWrapper(GoogleApi<O> googleApi) {
    this.googleApi = googleApi;
  }

  @Override
  public Looper getLooper() {
    return this.googleApi.looper;
  }

  @Override
  public void connect() {
    throw new UnsupportedOperationException();
  }

  @Override
  public ConnectionResult blockingConnect() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void disconnect() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isConnected() {
    throw new UnsupportedOperationException();
  }
}
