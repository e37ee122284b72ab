/*
 * Runs zzbbm client actions on the given Looper's thread, choosing one of two by message code.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class zzbbr extends Handler {
    private zzbbm zzaQv;

    zzbbr(zzbbm client, Looper looper) {
        super(looper);
        this.zzaQv = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                zzbbm.access$1900(this.zzaQv);
                return;
            case 2:
                zzbbm.access$1800(this.zzaQv);
                return;
            default:
                int i = msg.what;
                // Unknown codes are logged and dropped, so a new code does nothing without a
                // matching case.
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(i).toString());
                return;
        }
    }
}
