// Stand-in for Play services' GoogleApiClient: a client connection to Play services, with the
// callbacks its users register.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.internal.GoogleApiClientImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GoogleApiClient {
  public abstract Looper getLooper();

  public abstract void connect();

  /** Connects and waits until the connection succeeds or fails; not for the main thread. */
  public abstract ConnectionResult blockingConnect();

  public abstract void disconnect();

  public abstract boolean isConnected();

  /** True while a connect is under way; clients that connect by themselves override this. */
  public boolean isConnecting() {
    throw new UnsupportedOperationException("This client does not connect by itself");
  }

  /** Adds callbacks told when the client connects or its connection is suspended. */
  public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
    throw new UnsupportedOperationException("This client does not connect by itself");
  }

  /** Adds a listener told when the client fails to connect. */
  public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    throw new UnsupportedOperationException("This client does not connect by itself");
  }

  /**
   * Runs an API call on the client of its Api and returns it as its pending result; clients that
   * hold API clients override this, the others cannot run calls.
   */
  public <A extends Api.zzb, R extends Result, T extends com.google.android.gms.internal.zzazv<R, A>> T zzd(T call) {
    throw new UnsupportedOperationException("This client does not run API calls");
  }

  /** Called when the client connects or its connection is suspended. */
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  /** Called when the client fails to connect. */
  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  /** Collects the account and settings a client is built with. */
  public static final class Builder {
    public Account account;
    private final Context mContext;

    public Builder(Context context) {
      this.mContext = context;
    }

    /** Settings for the client: the account, and no scopes or per-API settings. */
    public final zzq buildClientSettings() {
      return new zzq(this.account);
    }

    /** The APIs added so far, each with its options (null for an API that takes none). */
    private final Map<Api<?>, Api.ApiOptions> mApis = new LinkedHashMap<>();

    /** Adds an API that takes no options. */
    public final Builder addApi(Api<? extends Api.ApiOptions> api) {
      this.mApis.put(api, null);
      return this;
    }

    /** Adds an API with its options. */
    public final <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
      this.mApis.put(api, options);
      return this;
    }

    /** A client for the added APIs; it connects when connect() is called. */
    public final GoogleApiClient build() {
      // Nothing checks that an API was added, while the library's build() rejects a builder that
      // has none with an IllegalArgumentException.
      return new GoogleApiClientImpl(this.mContext, this.mContext.getMainLooper(), buildClientSettings(), this.mApis);
    }
  }
}
