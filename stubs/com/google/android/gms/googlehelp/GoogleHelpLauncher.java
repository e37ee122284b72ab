// Stand-in for Play services' GoogleHelpLauncher: holds the activity that starts the help screen and
// a client of the Help API (zze.API); when Play services cannot show help, opens the fallback URL of
// the GoogleHelp in the intent instead.
package com.google.android.gms.googlehelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzj;

import java.util.concurrent.CountDownLatch;

public final class GoogleHelpLauncher {
  public final Activity mActivity;
  public final GoogleApiClient zzatO;
  /** Request code the help screen is started with. */
  public final int zzblY = 1;

  public GoogleHelpLauncher(Activity activity) {
    this.mActivity = activity;
    this.zzatO = new HelpApiClient(activity);
  }

  public final void handlePlayServicesUnavailable(int statusCode, Intent intent) {
    final GoogleHelp googleHelp = intent.getParcelableExtra("EXTRA_GOOGLE_HELP");
    if (googleHelp == null || googleHelp.zzbAG == null) {
      Log.w("GOOGLEHELP_GoogleHelpLauncher", "Help is unavailable (status " + statusCode + ") and there is no fallback URL");
      return;
    }
    this.mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, googleHelp.zzbAG));
      }
    });
  }

  /** A client of the Help API alone: connects the one client that zze.API's builder makes. */
  private static final class HelpApiClient extends GoogleApiClient
      implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final Looper looper;
    private final Api.zze client;

    HelpApiClient(Context context) {
      this.looper = context.getMainLooper();
      this.client = zze.API.getClientBuilder().zza(context, this.looper,
          new GoogleApiClient.Builder(context).buildClientSettings(), null, this, this);
    }

    @Override
    public Looper getLooper() {
      return this.looper;
    }

    @Override
    public void connect() {
      // The outcome of this connect is dropped, because the callback is empty and the listener
      // methods below do nothing. A client that GoogleApiClient.Builder builds in the library
      // reports success or failure to its registered callbacks.
      this.client.zza(new zzj() {
        @Override
        public void zzf(ConnectionResult result) {
        }
      });
    }

    @Override
    public ConnectionResult blockingConnect() {
      final CountDownLatch done = new CountDownLatch(1);
      final ConnectionResult[] outcome = new ConnectionResult[1];
      this.client.zza(new zzj() {
        @Override
        public void zzf(ConnectionResult result) {
          outcome[0] = result;
          done.countDown();
        }
      });
      try {
        done.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        // 15: interrupted.
        return new ConnectionResult(15, null);
      }
      return outcome[0];
    }

    @Override
    public void disconnect() {
      this.client.disconnect();
    }

    @Override
    public boolean isConnected() {
      return this.client.isConnected();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
  }
}
