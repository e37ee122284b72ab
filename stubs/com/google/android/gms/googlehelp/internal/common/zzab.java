// Stand-in for Play services' help client: binds the help service in the Play services package and
// hands its binder to the help API calls (zzz) as a zzae.
package com.google.android.gms.googlehelp.internal.common;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzq;

public final class zzab extends zzaa<zzae> {
  public zzab(Context context, Looper looper, zzq clientSettings,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    // zzd does not use the client id.
    super(context, looper, 0, clientSettings, connectionCallbacks, connectionFailedListener);
  }

  @Override
  protected final String zzdb() {
    // The help action that the app's HelpLauncher sends.
    return "com.google.android.gms.googlehelp.HELP";
  }

  @Override
  protected final zzae zzd(final IBinder binder) {
    if (binder == null) {
      return null;
    }
    // No local interface is looked up, unlike a generated Stub.asInterface. The service is always
    // wrapped in an object that only gives back the binder.
    return new zzae() {
      @Override
      public IBinder asBinder() {
        return binder;
      }
    };
  }
}
