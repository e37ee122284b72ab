/*
 * Immutable pair of a ConnectionResult and the request id it belongs to; the constructor rejects a
 * null result.
 */
package com.google.android.gms.internal;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;

public final class zzazy {
    public final ConnectionResult zzaOA;
    public final int zzaOz;

    zzazy(ConnectionResult result, int requestId) {
        super();
        TargetAppLoader.TargetAppPredicate.requireNonNull(result);
        this.zzaOA = result;
        this.zzaOz = requestId;
    }
}
