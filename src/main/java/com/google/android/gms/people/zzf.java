/*
 * Supplies the API's client factory. It casts the options object, checks it, and builds an iy from
 * the context, looper, callbacks, listener, the string form of zzcaT and the client settings.
 */
package com.google.android.gms.people;

import android.content.Context;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.internal.iy;

final class zzf extends Api.zza {
  zzf() {
    super();
  }

  @Override
  public final Api.zze zza(Context context, Looper looper, zzq clientSettings, Object object, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    // Any options object of another type makes this cast throw ClassCastException.
    People.PeopleOptions1p options = (People.PeopleOptions1p)object;
    // Runs before zzcaT is read, passing the options together with the error message.
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(options, "Must provide valid PeopleOptions!");
    return new iy(context, looper, callbacks, listener, String.valueOf(options.zzcaT), clientSettings);
  }
}
