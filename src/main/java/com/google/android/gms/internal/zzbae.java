/*
 * Releases a pending result's held value when this object is finalized; zzbab.zzc ignores null and
 * non-Releasable values.
 */
package com.google.android.gms.internal;

final class zzbae {
    private zzbab zzaOS;

    zzbae(zzbab pendingResult) {
        super();
        this.zzaOS = pendingResult;
    }

    @Override
    protected final void finalize() throws Throwable {
        zzbab.zzc(this.zzaOS.zzaME);
        super.finalize();
    }
}
