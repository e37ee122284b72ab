/*
 * Binds a GoogleHelpLauncher to the Intent to launch, so the task in zzg can either start the help
 * request or report a failure through the launcher.
 */
package com.google.android.gms.googlehelp;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class zzc implements zzi {
    private GoogleHelpLauncher zzbAV;
    private Intent zzbAU;

    public zzc(GoogleHelpLauncher launcher, Intent intent) {
        this.zzbAV = launcher;
        this.zzbAU = intent;
    }

    @Override
    public final PendingResult<Status> zzn() {
        return zze.zzbAZ.zza(zzbAV.zzatO, zzbAV.mActivity, zzbAU, zzbAV.zzblY);
    }

    @Override
    public final void zzyk() {
        // Reached from zzg when connecting fails and from zzh when the result is not a success; it
        // passes 16 along with the intent.
        zzbAV.handlePlayServicesUnavailable(16, zzbAU);
    }
}
