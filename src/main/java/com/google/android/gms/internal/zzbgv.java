package com.google.android.gms.internal;

import android.content.Context;

/**
 * Provider for an implementation which wraps calls to Package Manager
 * functions e.g. {@link android.content.pm.PackageManager#getPackageInfo(String, int)}.
 */
public final class zzbgv {

    /** Shared instance. */
    public static zzbgv zzaYc = new zzbgv();

    /** Wrapper around calls to PackageManager. */
    private zzbgu zzaYb = null;

    /**
     * Returns an initalized wrapper instance around calls to PackageManager.
     * It is created on the first call from the application context of the
     * passed context, or from the context itself if it has none. All
     * passed arguments in future calls are ignored.
     */
    public final synchronized zzbgu zzaU(Context context) {
        // Synchronized so that concurrent first calls still create exactly one wrapper.
        if (zzaYb == null) {
            // The application context is preferred so that the shared instance does not hold an
            // Activity alive.
            zzaYb = new zzbgu(context.getApplicationContext() != null ?
                    context.getApplicationContext() : context);
        }
        return zzaYb;
    }
}
