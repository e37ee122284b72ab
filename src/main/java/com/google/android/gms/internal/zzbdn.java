/*
 * Delivers a posted sign-in response to the coordinator's listener and then disconnects the
 * coordinator's client. A failed outer result goes to zzaRK.zzh. A success whose inner account
 * result failed is logged and also goes to zzh. Only when both results succeed does zzaRK.zzb
 * receive the account accessor together with the coordinator's zzaog scopes.
 */
package com.google.android.gms.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.AccountAccessorResponse;

final class zzbdn implements Runnable {
    private zzbdm zzaRL;

    private acl zzaQf;

    zzbdn(zzbdm coordinator, acl result) {
        this.zzaRL = coordinator;
        this.zzaQf = result;
    }

    @Override
    public final void run() {
        ConnectionResult connectionResult = this.zzaQf.zzaOA;
        if (connectionResult.isSuccess()) {
            AccountAccessorResponse accountAccessorResponse = this.zzaQf.zzcvR;
            ConnectionResult connectionResult2 = accountAccessorResponse.connectionResult;
            if (!connectionResult2.isSuccess()) {
                String result = String.valueOf(connectionResult2);
                // The extra capacity of 48 is the length of the fixed message prefix, and the new
                // Exception puts a stack trace in the log.
                Log.wtf("SignInCoordinator",
                        new StringBuilder(String.valueOf(result).length() + 48)
                                .append("Sign-in succeeded with resolve account failure: ")
                                .append(result).toString(), new Exception());
                this.zzaRL.zzaRK.zzh(connectionResult2);
            } else {
                this.zzaRL.zzaRK.zzb(
                        accountAccessorResponse.getAccountAccessor(), this.zzaRL.zzaog);
            }
        } else {
            this.zzaRL.zzaRK.zzh(connectionResult);
        }
        this.zzaRL.zzaPP.disconnect();
    }
}
