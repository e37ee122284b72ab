package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * ResultCallback that does not support delivery; {@link #onResult} always fails.
 */
public final class zzbdx<R extends Result>
        implements ResultCallback<R> {

    @Override
    public final void onResult(R r) {
        // Throws an Error instead of returning, so any result that is delivered ends the caller
        // abruptly.
        throw new NoSuchMethodError();
    }
}
