// Stand-in for Play services' client state holder: the client, its handler, the failed results
// per client key, and where tasks for the current state are posted.
package com.google.android.gms.internal;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.HashMap;
import java.util.Map;

public abstract class zzbbu {
    public Handler zzaQB;
    public zzbbm zzaOV;
    public final Map<Api.zzc<?>, ConnectionResult> zzaQC = new HashMap<>();

    /** Posts a task to run on the handler for the state it was made in. */
    public abstract void zza(zzbbv task);
}
