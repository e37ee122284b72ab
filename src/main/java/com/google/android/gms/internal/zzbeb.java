/*
 * Callback handed to each tracked result; when called, it removes that result from the tracker's
 * zzaRZ set.
 */
package com.google.android.gms.internal;

final class zzbeb implements zzbed {
    private zzbea zzaSc;

    zzbeb(zzbea tracker) {
        this.zzaSc = tracker;
    }

    @Override
    public final void zzc(zzbab<?> pendingResult) {
        this.zzaSc.zzaRZ.remove(pendingResult);
    }
}
