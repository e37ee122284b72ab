// Stand-in for Play services' task posted to a client's handler: runs for the state it was made in.
package com.google.android.gms.internal;

public abstract class zzbbv {
    public final zzbbt state;

    protected zzbbv(zzbbt state) {
        this.state = state;
    }

    public abstract void zzry();
}
