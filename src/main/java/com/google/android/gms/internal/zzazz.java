/*
 * Runnable posted by zzazx.zzb that chooses how to resolve one failed connection. A result with
 * its own resolution is launched through GoogleApiActivity with request code 1. An error the
 * availability helper calls user-resolvable gets an error dialog. Code 18 gets a dialog plus a
 * zzbaa callback, registered on the application context, that clears the request and dismisses the
 * dialog. Any other result goes straight back to the handler's zza together with the request id.
 */
package com.google.android.gms.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.zzw;

final class zzazz implements Runnable {
    public final zzazx zzaOC;
    private zzazy zzaOB;

    zzazz(zzazx handler, zzazy request) {
        super();
        this.zzaOC = handler;
        this.zzaOB = request;
    }

    @Override
    public final void run() {
        // mStarted is read when the runnable runs, not when it was posted, so a request posted
        // before a stop is skipped.
        if(this.zzaOC.mStarted) {
            ConnectionResult result = this.zzaOB.zzaOA;
            if(result.hasResolution()) {
                this.zzaOC.zzaRo.startActivityForResult(GoogleApiActivity.zza(this.zzaOC.getActivity(), result.mPendingIntent, this.zzaOB.zzaOz, false), 1);
                return;
            }
            else if(this.zzaOC.zzaNN.isUserResolvableError(result.zzaIW)) {
                GoogleApiAvailabilityLight availability = this.zzaOC.zzaNN;
                Activity activity = this.zzaOC.getActivity();
                zzbcq host = this.zzaOC.zzaRo;
                int errorCode = result.zzaIW;
                zzazx handler = this.zzaOC;
                Intent resolutionIntent = availability.getErrorResolutionIntent(activity, errorCode, "d");
                Dialog dialog = GoogleApiAvailability.zza(activity, errorCode, new zzw(resolutionIntent, host, 2), handler);
                if(dialog == null) {
                    return;
                }

                // Shows the dialog under the tag GooglePlayServicesErrorDialog and passes the
                // handler, which is a DialogInterface.OnCancelListener.
                GoogleApiAvailability.zza(activity, dialog, "GooglePlayServicesErrorDialog", handler);
                return;
            }
            else if(result.zzaIW == 18) {
                Dialog dialog = GoogleApiAvailability.zza(this.zzaOC.getActivity(), this.zzaOC);
                Context context = this.zzaOC.getActivity().getApplicationContext();
                zzbaa callback = new zzbaa(this, dialog);
                GoogleApiAvailability.zza(context, callback);
                return;
            }
            else {
                // Handing the result back with its id lets the subclass decide what to do with an
                // unresolvable error.
                this.zzaOC.zza(result, this.zzaOB.zzaOz);
                return;
            }
        }
    }
}
