/*
 * Groups a zzazj, an int and a GoogleApi in final fields that the constructor sets once and
 * nothing reassigns.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApi;

public final class zzbdf {
    public final zzazj zzaRC;
    public final int zzaRD;
    public final GoogleApi<?> zzaRE;

    public zzbdf(zzazj apiCall, int clientId, GoogleApi<?> googleApi) {
        this.zzaRC = apiCall;
        this.zzaRD = clientId;
        this.zzaRE = googleApi;
    }
}
