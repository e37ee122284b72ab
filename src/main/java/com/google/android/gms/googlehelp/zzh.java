/*
 * Handles the request's result: a failed Status is reported through zzyk, and the client is
 * disconnected whether or not the result succeeded.
 */
package com.google.android.gms.googlehelp;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class zzh implements ResultCallback {
    private zzg zzbBc;

    zzh(zzg connectTask) {
        super();
        this.zzbBc = connectTask;
    }

    @Override
    public final void onResult(Result result) {
        Status status = (Status)result;
        if (!status.isSuccess()) {
            this.zzbBc.zzbBb.zzyk();
        }
        this.zzbBc.zzWV.disconnect();
    }
}
