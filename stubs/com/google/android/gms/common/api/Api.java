// Stand-in for Play services' Api: names an API and holds the builder and key of its client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzam;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.internal.zzq;

import java.util.Set;

public final class Api<O extends Api.ApiOptions> {
  public final String mName;
  private final zza<?, O> clientBuilder;
  private final zzc<?> clientKey;

  public <C extends zze> Api(String name, zza<C, O> clientBuilder, zzc<C> clientKey) {
    this.mName = name;
    this.clientBuilder = clientBuilder;
    this.clientKey = clientKey;
  }

  public final zza<?, O> getClientBuilder() {
    return this.clientBuilder;
  }

  public final zzc<?> zzqE() {
    return this.clientKey;
  }

  /** Options an API is configured with. */
  public interface ApiOptions {
    /** Options that are present (as opposed to an API that takes none). */
    interface HasOptions extends ApiOptions {
    }
  }

  /** Builds the client of an API. */
  public abstract static class zza<T extends zze, O> {
    public abstract zze zza(Context context, Looper looper, zzq clientSettings, O options,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
  }

  /** Any API client. */
  public interface zzb {
  }

  /** Key that identifies the client of an API. */
  public static final class zzc<C extends zze> {
    public zzc(byte unused) {
    }
  }

  /** A client that connects to its service. */
  public interface zze extends zzb {
    void zza(zzj connectionCallback);

    void zza(zzam accountAccessor, Set<Scope> scopes);

    void disconnect();

    boolean isConnected();

    boolean zzqF();
  }
}
