// Stand-in for Play services' connection of one API's client: the client that the API's calls
// run against, and the callbacks its connection reports to.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class zzbca<O extends Api.ApiOptions> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public Api.zze zzaPi;
}
