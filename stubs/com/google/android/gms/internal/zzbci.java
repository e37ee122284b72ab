package com.google.android.gms.internal;

// Stand-in for Play services' update callback: told once Google Play services has been updated.
public abstract class zzbci {
    public abstract void zzrd();
}
