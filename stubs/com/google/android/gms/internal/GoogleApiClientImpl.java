// Stand-in for Play services' client that GoogleApiClient.Builder builds: it builds the client of
// each added Api, connects and starts them, and tells its callbacks once all are connected (or the
// first fails); it runs the API calls handed to it on the connected client of their Api, and
// those handed to it while it connects once the connect ends.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.internal.zzq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class GoogleApiClientImpl extends GoogleApiClient {
  private static final int DISCONNECTED = 0;
  private static final int CONNECTING = 1;
  private static final int CONNECTED = 2;

  private final Context mContext;
  private final Looper mLooper;
  private final zzq mClientSettings;
  /** The added APIs with their options. */
  private final Map<Api<?>, Api.ApiOptions> mApis;
  /** The client of each API, built on the first connect. */
  private final Map<Api<?>, Api.zze> mClients = new LinkedHashMap<>();
  private final ArrayList<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
  private final ArrayList<OnConnectionFailedListener> mConnectionFailedListeners = new ArrayList<>();
  /** Guards the state; the callbacks are told outside it. */
  private final Object mLock = new Object();
  private int mState = DISCONNECTED;
  /** The outcome of the last connect that ended; null while none has. */
  private ConnectionResult mResult;
  /** Counted down when a connect ends, for blockingConnect. */
  private CountDownLatch mConnectEnded = new CountDownLatch(1);
  /** The calls handed over while connecting: they run once connected, or fail with the connect. */
  private final ArrayList<zzazv<?, ?>> mWaitingCalls = new ArrayList<>();

  public GoogleApiClientImpl(Context context, Looper looper, zzq clientSettings, Map<Api<?>, Api.ApiOptions> apis) {
    this.mContext = context;
    this.mLooper = looper;
    this.mClientSettings = clientSettings;
    this.mApis = new LinkedHashMap<>(apis);
  }

  @Override
  public Looper getLooper() {
    return this.mLooper;
  }

  @Override
  public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
    synchronized (this.mLock) {
      this.mConnectionCallbacks.add(callbacks);
    }
  }

  @Override
  public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    synchronized (this.mLock) {
      this.mConnectionFailedListeners.add(listener);
    }
  }

  /** Connects every API's client through its own connect, then starts it. */
  @Override
  public void connect() {
    ArrayList<Api.zze> clients;
    synchronized (this.mLock) {
      if (this.mState != DISCONNECTED) {
        return;
      }
      this.mState = CONNECTING;
      this.mConnectEnded = new CountDownLatch(1);
      if (this.mClients.isEmpty()) {
        ClientCallbacks callbacks = new ClientCallbacks();
        for (Map.Entry<Api<?>, Api.ApiOptions> api : this.mApis.entrySet()) {
          this.mClients.put(api.getKey(), buildClient(api.getKey(), api.getValue(), callbacks));
        }
      }
      clients = new ArrayList<>(this.mClients.values());
    }
    if (clients.isEmpty()) {
      connected();
      return;
    }
    for (final Api.zze client : clients) {
      if (client.isConnected()) {
        continue;
      }
      client.zza(new zzj() {
        @Override
        public void zzf(ConnectionResult result) {
          if (result.isSuccess()) {
            // No account accessor and no scopes are passed, so nothing is signed in or asked for.
            // The library's client passes the scopes from its settings.
            client.zza(null, Collections.<Scope>emptySet());
          } else {
            failed(result);
          }
        }
      });
    }
    // Every client may have been connected already.
    if (allConnected()) {
      connected();
    }
  }

  @SuppressWarnings("unchecked")
  private <O extends Api.ApiOptions> Api.zze buildClient(Api<O> api, Api.ApiOptions options, ClientCallbacks callbacks) {
    return api.getClientBuilder().zza(this.mContext, this.mLooper, this.mClientSettings, (O) options, callbacks, callbacks);
  }

  /** Connects and waits until the connect ends; not for the client's own looper thread. */
  @Override
  public ConnectionResult blockingConnect() {
    // Only the client's own looper thread is refused here. The library's blockingConnect refuses
    // the main thread.
    TargetAppLoader.TargetAppPredicate.checkState(Looper.myLooper() != this.mLooper, "blockingConnect must not be called on the client's looper thread");
    CountDownLatch connectEnded;
    synchronized (this.mLock) {
      if (this.mState == CONNECTED) {
        return new ConnectionResult(0, null);
      }
    }
    connect();
    synchronized (this.mLock) {
      connectEnded = this.mConnectEnded;
    }
    try {
      connectEnded.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return new ConnectionResult(15, null);
    }
    synchronized (this.mLock) {
      return this.mState == CONNECTED ? new ConnectionResult(0, null) : this.mResult;
    }
  }

  /** Disconnects the clients; the calls still waiting for the connect fail. */
  @Override
  public void disconnect() {
    ArrayList<Api.zze> clients;
    synchronized (this.mLock) {
      clients = new ArrayList<>(this.mClients.values());
      this.mState = DISCONNECTED;
    }
    for (Api.zze client : clients) {
      client.disconnect();
    }
    runWaitingCalls();
  }

  @Override
  public boolean isConnected() {
    synchronized (this.mLock) {
      return this.mState == CONNECTED;
    }
  }

  @Override
  public boolean isConnecting() {
    synchronized (this.mLock) {
      return this.mState == CONNECTING;
    }
  }

  /** Runs the call, or keeps it until the connect ends while connecting. */
  @Override
  public <A extends Api.zzb, R extends Result, T extends zzazv<R, A>> T zzd(T call) {
    synchronized (this.mLock) {
      if (this.mState == CONNECTING) {
        this.mWaitingCalls.add(call);
        return call;
      }
    }
    // A call handed over while disconnected still runs here and fails at once with a status. The
    // library's execute throws IllegalStateException for a client that is not connected.
    run(call);
    return call;
  }

  /**
   * Runs the call on the connected client of its API; without one, the call fails with the status
   * of the failed connect, or an internal error.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void run(zzazv call) {
    Api.zze client;
    ConnectionResult result;
    synchronized (this.mLock) {
      client = this.mState == CONNECTED ? this.mClients.get(call.mApi) : null;
      result = this.mResult;
    }
    if (client == null || !client.isConnected()) {
      call.zzz(result == null || result.isSuccess() ? Status.INTERNAL_ERROR : new Status(result.zzaIW, null, result.mPendingIntent));
      return;
    }
    try {
      call.zzb(client);
    } catch (DeadObjectException e) {
      // The call has already failed with a status; the service is gone, so the client is dropped.
      disconnect();
    }
  }

  /** Runs the calls that waited for the connect to end. */
  private void runWaitingCalls() {
    ArrayList<zzazv<?, ?>> calls;
    synchronized (this.mLock) {
      calls = new ArrayList<>(this.mWaitingCalls);
      this.mWaitingCalls.clear();
    }
    for (zzazv<?, ?> call : calls) {
      run(call);
    }
  }

  private boolean allConnected() {
    synchronized (this.mLock) {
      for (Api.zze client : this.mClients.values()) {
        if (!client.isConnected()) {
          return false;
        }
      }
      return true;
    }
  }

  private void connected() {
    ArrayList<ConnectionCallbacks> callbacks;
    synchronized (this.mLock) {
      if (this.mState != CONNECTING) {
        return;
      }
      this.mState = CONNECTED;
      this.mResult = new ConnectionResult(0, null);
      this.mConnectEnded.countDown();
      callbacks = new ArrayList<>(this.mConnectionCallbacks);
    }
    runWaitingCalls();
    // Callbacks run on whichever thread ended the connect. The library's client delivers them on
    // its looper.
    for (ConnectionCallbacks callback : callbacks) {
      callback.onConnected(null);
    }
  }

  private void failed(ConnectionResult result) {
    ArrayList<OnConnectionFailedListener> listeners;
    synchronized (this.mLock) {
      if (this.mState != CONNECTING) {
        return;
      }
      this.mState = DISCONNECTED;
      this.mResult = result;
      this.mConnectEnded.countDown();
      listeners = new ArrayList<>(this.mConnectionFailedListeners);
    }
    disconnect();
    for (OnConnectionFailedListener listener : listeners) {
      listener.onConnectionFailed(result);
    }
  }

  /** Hears the API clients: connected once all are, failed at the first failure. */
  private final class ClientCallbacks implements ConnectionCallbacks, OnConnectionFailedListener {
    @Override
    public void onConnected(Bundle connectionHint) {
      if (allConnected()) {
        connected();
      }
    }

    @Override
    public void onConnectionSuspended(int cause) {
      ArrayList<ConnectionCallbacks> callbacks;
      synchronized (GoogleApiClientImpl.this.mLock) {
        if (GoogleApiClientImpl.this.mState != CONNECTED) {
          return;
        }
        // After a suspension the state drops to disconnected and nothing reconnects. The library's
        // client tries to restore the connection itself and calls onConnected again once it does.
        GoogleApiClientImpl.this.mState = DISCONNECTED;
        callbacks = new ArrayList<>(GoogleApiClientImpl.this.mConnectionCallbacks);
      }
      for (ConnectionCallbacks callback : callbacks) {
        callback.onConnectionSuspended(cause);
      }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
      failed(result);
    }
  }
}
