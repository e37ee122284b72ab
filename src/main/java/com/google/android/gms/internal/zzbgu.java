/*
 * Wraps PackageManager lookups for one Context and fetches the manager from mContext on each call.
 * Flags are passed through unchanged, and NameNotFoundException reaches the caller when the
 * package is unknown.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class zzbgu {
    public Context mContext;

    public zzbgu(Context context) {
        this.mContext = context;
    }

    public final ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(packageName, flags);
    }
}
