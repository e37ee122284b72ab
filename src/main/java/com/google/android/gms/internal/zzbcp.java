/*
 * Returns the Activity provided by the zzbcq object stored in the public zzaRo field.
 */
package com.google.android.gms.internal;

import android.app.Activity;

public class zzbcp {
    public zzbcq zzaRo;

    public final Activity getActivity() {
        // Throws NullPointerException if zzaRo is still unassigned.
        return this.zzaRo.zzsj();
    }
}
