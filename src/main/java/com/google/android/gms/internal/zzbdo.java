/*
 * Receives a sign-in outcome: zzb gets an account accessor and a scope set on success, and zzh
 * gets the failing ConnectionResult.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzam;

import java.util.Set;

public interface zzbdo {
    void zzb(zzam accountAccessor, Set<Scope> scopes);

    void zzh(ConnectionResult result);
}
