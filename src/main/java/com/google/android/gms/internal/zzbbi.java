/*
 * Handles the response posted by zzbbh. If both the outer result and the account result succeed,
 * it stores the account details on the manager and advances. A failed account result after a
 * successful outer result is logged with a stack trace and then reported. A failed outer result is
 * either reported or cleared and retried, as zzd decides.
 */
package com.google.android.gms.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.AccountAccessorResponse;

final class zzbbi extends zzbbv {
    private acl zzaQf;
    private zzbba zzaQe;

    zzbbi(zzbbt state, zzbba manager, acl response) {
        super(state);
        this.zzaQe = manager;
        this.zzaQf = response;
    }

    @Override
    public final void zzry() {
        zzbba manager = this.zzaQe;
        acl response = this.zzaQf;
        // Responses that arrive when zzaV(0) is false are dropped.
        if (manager.zzaV(0)) {
            ConnectionResult connectionResult = response.zzaOA;
            if (connectionResult.isSuccess()) {
                AccountAccessorResponse accountResult = response.zzcvR;
                connectionResult = accountResult.connectionResult;
                if (connectionResult.isSuccess()) {
                    manager.zzaPS = true;
                    // zzaPT is read later by zzbbg when it passes the value to each client.
                    manager.zzaPT = accountResult.getAccountAccessor();
                    manager.zzaPU = accountResult.resolving;
                    manager.zzaPV = accountResult.retryable;
                    manager.zzrA();
                    return;
                }
                String resultText = String.valueOf(connectionResult);
                // The capacity 48 is the length of the fixed prefix, so the builder holds the
                // prefix plus the result text without growing; the new Exception supplies a stack
                // trace for the log entry.
                Log.wtf("GoogleApiClientConnecting", new StringBuilder(String.valueOf(resultText).length() + 48).append("Sign-in succeeded with resolve account failure: ").append(resultText).toString(), new Exception());
                manager.zze(connectionResult);
            } else if (manager.zzd(connectionResult)) {
                // The same branch zzbbj takes in onConnectionFailed: zzrC runs before zzrA.
                manager.zzrC();
                manager.zzrA();
            } else {
                manager.zze(connectionResult);
            }
        }
    }
}
