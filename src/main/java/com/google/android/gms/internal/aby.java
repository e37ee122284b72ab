package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.zzam;

/**
 * Sign-in client contract, adding connection and callback methods to Api.zze.
 */
public interface aby extends Api.zze {
    void zza(zzam accountAccessor, boolean flag);

    void connect();

    void zzGb();

    void zza(ace signInCallbacks);
}
