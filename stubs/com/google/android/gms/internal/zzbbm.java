// Stand-in for Play services' client implementation: its looper, the scopes granted to its
// clients, and the work its handler and the update callback trigger.
package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class zzbbm extends GoogleApiClient {
    public Looper zzrZ;
    public Set<Scope> zzaQo;

    /** Handles message 1 of the client's handler. */
    protected abstract void onMessageOne();

    /** Handles message 2 of the client's handler, and Play services having been updated. */
    protected abstract void onServicesUpdated();

    static void access$1800(zzbbm client) {
        client.onServicesUpdated();
    }

    static void access$1900(zzbbm client) {
        client.onMessageOne();
    }
}
