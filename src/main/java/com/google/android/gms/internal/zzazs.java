/*
 * Collects one connection result per distinct API client key and completes a single Task once
 * every key has reported. The constructor maps each API's client key to null and starts a
 * countdown at the number of distinct keys. Each zza call records a result and decrements the
 * count. At zero the task fails with an AvailabilityException that carries the whole map if any
 * result was unsuccessful; otherwise it succeeds with null.
 */
package com.google.android.gms.internal;

import android.support.v4.util.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Iterator;

public final class zzazs {
    public final TaskCompletionSource<Void> zzaOq;
    private boolean zzaOs;
    public final ArrayMap<zzazq<?>,ConnectionResult> zzaNl;
    private int zzaOr;

    public zzazs(Iterable<? extends GoogleApi<?>> apis) {
        super();
        zzaOq = new TaskCompletionSource();
        zzaOs = false;
        zzaNl = new ArrayMap();
        Iterator iterator = apis.iterator();
        while(iterator.hasNext()) {
            Object api = iterator.next();
            zzaNl.put(((GoogleApi)api).clientKey, null);
        }

        // The count is taken from distinct keys, not from APIs: three APIs sharing two client keys
        // start the countdown at 2.
        zzaOr = zzaNl.keySet()
                .size();
    }

    public final Task<Void> getTask() {
        return zzaOq.zzcJa;
    }

    public final void zza(zzazq<?> key, ConnectionResult result) {
        zzaNl.put(key, result);
        --zzaOr;
        if(!result.isSuccess()) {
            zzaOs = true;
        }

        if(zzaOr == 0) {
            if(zzaOs) {
                zzaOq.zzcJa.setException(new AvailabilityException(zzaNl));
            }
            else {
                zzaOq.setResult(null);
            }
        }
    }
}
