/*
 * Holds a package name and a display name; the constructor ignores its boolean argument.
 */
package com.google.android.gms.common.internal;

public final class zzal {
    public final String mPackageName;
    public final String zzaVh;

    public zzal(String packageName, String displayName, boolean unused) {
        this.mPackageName = packageName;
        this.zzaVh = displayName;
    }
}
