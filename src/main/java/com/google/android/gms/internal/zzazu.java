/*
 * Listener that forwards each background-state change to the host's handler as message 1, with the
 * flag boxed.
 */
package com.google.android.gms.internal;

public class zzazu {
    public zzbby zzaQU;

    zzazu(zzbby host) {
        super();
        zzaQU = host;
    }

    public void zzab(boolean background) {
        zzaQU.mHandler.sendMessage(zzaQU.mHandler.obtainMessage(1, Boolean.valueOf(background)));
    }
}
