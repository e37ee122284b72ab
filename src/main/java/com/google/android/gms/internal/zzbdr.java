package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A {@link com.google.android.gms.common.api.PendingResult PendingResult<Status>} that treats
 * the {@link Status} as the result.
 */
public final class zzbdr extends zzbab {

    /**
     * Creates a {@link zzbdr} using the given looper.
     */
    @Deprecated
    public zzbdr(Looper looper) {
        super(looper);
    }

    /**
     * Returns the given status as the result.
     */
    @Override
    public final Result zza(Status status) {
        // Status itself implements Result, so a failure status is returned directly as the result
        // with no wrapper.
        return status;
    }
}
