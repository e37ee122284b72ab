// Stand-in for Play services' builder of the help client: makes the zzab that the Help API connects.
package com.google.android.gms.googlehelp;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.googlehelp.internal.common.zzab;

final class zzf extends Api.zza<zzab, Object> {
  @Override
  public final zzab zza(Context context, Looper looper, zzq clientSettings, Object options,
      GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    return new zzab(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
  }
}
