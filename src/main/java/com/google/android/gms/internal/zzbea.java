/*
 * Tracks pending results weakly, so a result that nothing else references can be garbage
 * collected. zzb adds a result to zzaRZ and gives it zzaSa, whose callback removes that result
 * again. release detaches the callback from each tracked result and drops those for which zzre
 * returns true.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class zzbea {
    private Map<Api.zzc<?>, Api.zze> zzaQn;
    public final Set<zzbab<?>> zzaRZ = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<zzbab<?>, Boolean>()));
    private zzbed zzaSa = new zzbeb(this);
    public static final zzbab<?>[] zzaRY = new zzbab[0];
    public static final Status zzaRX = new Status(
            8, "The connection to Google Play services was lost");

    public zzbea(Map<Api.zzc<?>, Api.zze> clients) {
        this.zzaQn = clients;
    }

    public final void release() {
        // Iterates over a snapshot array, so removing entries inside the loop does not disturb
        // iteration of the synchronized set.
        for (zzbab<?> pendingResult : this.zzaRZ.toArray(zzaRY)) {
            pendingResult.zza((zzbed) null);
            if (pendingResult.zzre()) {
                this.zzaRZ.remove(pendingResult);
            }
        }
    }

    final void zzb(zzbab<? extends Result> pendingResult) {
        this.zzaRZ.add(pendingResult);
        pendingResult.zza(this.zzaSa);
    }
}
