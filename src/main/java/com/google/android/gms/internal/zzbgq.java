package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Handler implementation of the Executor interface.
 *
 * Executes tasks by posting them to a handler on the given looper.
 */
public final class zzbgq implements Executor {
    private Handler mHandler;

    /**
     * Initializes a new executor on this looper.
     */
    public zzbgq(Looper looper) {
        this.mHandler = new Handler(looper);
    }

    @Override
    public final void execute(Runnable command) {
        // Tasks run in order on the looper's thread. A post to a looper that has quit is dropped
        // silently.
        mHandler.post(command);
    }
}
