/*
 * Base for a component that resolves at most one failed ConnectionResult at a time. zzb stores a
 * request only if none is pending, then posts a zzazz that runs it. When the dialog is cancelled,
 * the subclass gets a ConnectionResult with code 13 for the pending request's id, and zzra clears
 * the request.
 */
package com.google.android.gms.internal;

import android.content.DialogInterface;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicReference;

public abstract class zzazx extends zzbcp implements DialogInterface.OnCancelListener {
    public volatile boolean mStarted;
    public GoogleApiAvailability zzaNN;
    public AtomicReference<zzazy> zzaOx;
    private Handler zzaOy;

    private static int zza(zzazy request) {
        // A null request gives -1, for example when the request was already cleared before the
        // cancel.
        return request == null ? -1 : request.zzaOz;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.zza(new ConnectionResult(13, null), zzazx.zza(zzaOx.get()));
        this.zzra();
    }

    protected abstract void zza(ConnectionResult result, int requestId);

    public final void zzb(ConnectionResult result, int requestId) {
        zzazy request = new zzazy(result, requestId);
        if(zzaOx.compareAndSet(null, request)) {
            zzaOy.post(new zzazz(this, request));
        }
    }

    protected abstract void zzqV();

    protected final void zzra() {
        // The request is cleared before zzqV runs, so zzb can accept a new request afterwards.
        zzaOx.set(null);
        this.zzqV();
    }
}
