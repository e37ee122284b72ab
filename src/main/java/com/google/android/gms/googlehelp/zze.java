/*
 * Defines the help Api object and one shared background thread on which help requests run in
 * order.
 */
package com.google.android.gms.googlehelp;

import android.annotation.TargetApi;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.googlehelp.internal.common.zzab;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class zze {
    private static Api.zzc zzakE$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR3DTMMQRRE5TGN0Q9F85O6I93QF9J3M___0;
    private static Api.zza<zzab, Object> zzakF;
    private static Executor zzbBa;
    public static final Api<Api.ApiOptions> API;
    public static final zza zzbAZ;

    static {
        zzakE$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR3DTMMQRRE5TGN0Q9F85O6I93QF9J3M___0 = new Api.zzc<>((byte) 0);
        zzakF = new zzf();
        API = new Api("Help.API", zze.zzakF, zze.zzakE$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR3DTMMQRRE5TGN0Q9F85O6I93QF9J3M___0);
        zzbAZ = new com.google.android.gms.googlehelp.internal.common.zzg();
        // A single thread means two zza calls never connect at the same time, and the caller's
        // thread is never held by blockingConnect in zzg.
        zzbBa = Executors.newSingleThreadExecutor();
    }

    /**
     * executeOnExecutor exists only from API level 11, hence the annotation.
     */
    @TargetApi(value=11)
    public static void zza(GoogleApiClient client, zzi request) {
        new zzg(client, request).executeOnExecutor(zze.zzbBa, new Void[0]);
    }
}
