/*
 * Declares connection lifecycle operations (begin, connect, disconnect), callbacks for connection
 * success, per-Api failure and suspension, and two methods that take and return a zzazv call.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;

public interface zzbbt {
    void begin();

    void connect();

    boolean disconnect();

    <A extends Api.zzb, R extends Result, T extends zzazv<R, A>> T zzd(T t);

    <A extends Api.zzb, T extends zzazv<? extends Result, A>> T zze(T t);

    void onConnected(Bundle bundle);

    void zza(ConnectionResult connectionResult, Api<?> api, boolean z);

    void onConnectionSuspended(int i);
}
