// Stand-in for Play services' update callback: told once Google Play services has been updated.
package com.google.android.gms.internal;

public abstract class zzbci {
    public abstract void zzrd();
}
