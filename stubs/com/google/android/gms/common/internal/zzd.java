// Stand-in for Play services' BaseGmsClient: binds a Play services service through the shared
// binding manager (reporting the binding to a zzj callback), hands the connected service interface
// to its subclass, and tells its connection callbacks once it is started for an account.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.zzc;

import java.util.Set;

public abstract class zzd<T extends IInterface> {
  public final Context mContext;
  private final Handler mHandler;
  private final zzaf zzaUw;
  private final zzf zzaUx;
  private final zzg zzaUy;
  private final Object mLock = new Object();
  private ServiceConnection zzaUz;
  private T zzaUA;

  /**
   * This stub drops the availability checker, client id and real client package name, which the
   * library's client keeps and uses when it asks the service for its interface.
   */
  protected zzd(Context context, Looper looper, zzaf connectionManager, GoogleApiAvailability googleApiAvailability, int clientId, zzf connectedListener, zzg connectionFailedListener, String realClientPackageName) {
    this.mContext = TargetAppLoader.TargetAppPredicate.requireNonNullMessage(context, "Context must not be null");
    this.mHandler = new Handler(TargetAppLoader.TargetAppPredicate.requireNonNullMessage(looper, "Looper must not be null"));
    this.zzaUw = TargetAppLoader.TargetAppPredicate.requireNonNullMessage(connectionManager, "Supervisor must not be null");
    this.zzaUx = connectedListener;
    this.zzaUy = connectionFailedListener;
  }

  /** Action of the intent that binds the service. */
  protected abstract String zzdb();

  /** Package that holds the service: every client's service lives in Play services. */
  protected String zzdc() {
    return "com.google.android.gms";
  }

  /** Wraps the binder of the connected service in its interface. */
  protected abstract T zzd(IBinder binder);

  public abstract Account getAccount();

  public zzc[] zzsO() {
    return new zzc[0];
  }

  protected abstract Set<Scope> zzsS();

  /** Binds the service; the callback hears the outcome on this client's looper. */
  public final void zza(final zzj connectionCallback) {
    synchronized (this.mLock) {
      this.zzaUz = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          synchronized (zzd.this.mLock) {
            zzd.this.zzaUA = zzd.this.zzd(service);
          }
          zzd.this.mHandler.post(new Runnable() {
            @Override
            public void run() {
              connectionCallback.zzf(new ConnectionResult(0, null));
            }
          });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          synchronized (zzd.this.mLock) {
            zzd.this.zzaUA = null;
          }
          zzd.this.mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (zzd.this.zzaUx != null) {
                zzd.this.zzaUx.onConnectionSuspended(1);
              }
            }
          });
        }
      };
      if (!this.zzaUw.zza(new zzag(zzdb(), zzdc()), this.zzaUz, getClass().getName())) {
        this.zzaUz = null;
        // Error code 1: the service could not be bound.
        final ConnectionResult result = new ConnectionResult(1, null);
        this.mHandler.post(new Runnable() {
          @Override
          public void run() {
            connectionCallback.zzf(result);
            if (zzd.this.zzaUy != null) {
              zzd.this.zzaUy.onConnectionFailed(result);
            }
          }
        });
      }
    }
  }

  /**
   * Starts the bound client for the account and scopes: the service is already bound, so this
   * tells the connection callbacks that the client is connected.
   */
  public void zza(zzam accountAccessor, Set<Scope> scopes) {
    // This stub ignores the account accessor and scopes and only reports the connection, whereas
    // the library's client sends them to the bound service in a get-service request.
    if (isConnected() && this.zzaUx != null) {
      this.mHandler.post(new Runnable() {
        @Override
        public void run() {
          zzd.this.zzaUx.onConnected(null);
        }
      });
    }
  }

  public void disconnect() {
    synchronized (this.mLock) {
      if (this.zzaUz != null) {
        this.zzaUw.zza(zzdb(), zzdc(), this.zzaUz, getClass().getName());
        this.zzaUz = null;
      }
      this.zzaUA = null;
    }
  }

  public boolean isConnected() {
    synchronized (this.mLock) {
      return this.zzaUA != null;
    }
  }

  /** True: the client binds a service of the Play services app, so it needs that app. */
  public boolean zzqF() {
    return true;
  }

  public Bundle zzpV() {
    return null;
  }

  /** The connected service; fails when not connected. */
  public final T zzsQ() {
    synchronized (this.mLock) {
      TargetAppLoader.TargetAppPredicate.checkState(this.zzaUA != null, "Not connected. Call connect() and wait for onConnected() to be called.");
      return this.zzaUA;
    }
  }
}
