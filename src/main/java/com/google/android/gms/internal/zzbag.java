/*
 * Connection callbacks that also receive each failure together with the Api that failed and
 * whether it was optional.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public interface zzbag extends GoogleApiClient.ConnectionCallbacks {
    void zza(ConnectionResult result, Api<?> api, boolean optional);
}
