/*
 * Callback for the code-18 path in zzazz. When zzrd fires, it clears the handler's pending request
 * and dismisses the dialog if it is still showing.
 */
package com.google.android.gms.internal;

import android.app.Dialog;

final class zzbaa extends zzbci {
    private zzazz zzaOE;
    private Dialog zzaOD;

    zzbaa(zzazz runnable, Dialog dialog) {
        super();
        this.zzaOE = runnable;
        this.zzaOD = dialog;
    }

    @Override
    public final void zzrd() {
        this.zzaOE.zzaOC.zzra();
        if(this.zzaOD.isShowing()) {
            this.zzaOD.dismiss();
        }
    }
}
