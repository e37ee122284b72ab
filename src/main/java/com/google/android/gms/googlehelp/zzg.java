/*
 * Connects the client off the caller's thread, then either starts the request with a zzh result
 * callback or reports failure and disconnects at once.
 */
package com.google.android.gms.googlehelp;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;

final class zzg extends AsyncTask {
    public final GoogleApiClient zzWV;
    public final zzi zzbBb;

    zzg(GoogleApiClient client, zzi callback) {
        super();
        this.zzWV = client;
        this.zzbBb = callback;
    }

    @Override
    protected final Object doInBackground(Object[] objarr) {
        if (this.zzWV.blockingConnect().isSuccess()) {
            // The client stays connected here; zzh disconnects it once the result arrives.
            this.zzbBb.zzn().setResultCallback(new zzh(this));
        }
        else {
            this.zzbBb.zzyk();
            this.zzWV.disconnect();
        }
        return null;
    }
}
