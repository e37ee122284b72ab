// Stand-in for Play services' Config: the Config API, whose clients are zzbht, and its ConfigApi.
package com.google.android.gms.config;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.internal.zzbgz;
import com.google.android.gms.internal.zzbht;

public final class Config {
    private static final Api.zzc<zzbht> CLIENT_KEY = new Api.zzc<>((byte) 0);

    private static final Api.zza<zzbht, Api.ApiOptions> CLIENT_BUILDER =
            new Api.zza<zzbht, Api.ApiOptions>() {
                @Override
                public zzbht zza(Context context, Looper looper, zzq clientSettings,
                        Api.ApiOptions options,
                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    return new zzbht(context, looper, clientSettings, connectionCallbacks,
                            connectionFailedListener);
                }
            };

    public static final Api<Api.ApiOptions> API = new Api<>("Config.API", CLIENT_BUILDER, CLIENT_KEY);

    /** Runs config fetches on a client of API. */
    public static final ConfigApi ConfigApi = new zzbgz();

    private Config() {
    }
}
