/*
 * Starts service binding for a map of API clients, each paired with its zzbbc callback. It first
 * checks whether Google Play services is available. If it is not, it posts a zzbbe that hands the
 * failure to the manager and stops. Otherwise it optionally connects the zzaPP client and then
 * passes each client its own callback, so later binding reports flow back through zzbbc.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.zzj;

import java.util.Map;

final class zzbbd extends zzbbk {
    private Map<Api.zze, zzbbc> zzaPZ;
    public final zzbba zzaPX;

    public zzbbd(zzbba manager, Map callbacks) {
        super(manager);
        this.zzaPX = manager;
        this.zzaPZ = callbacks;
    }

    @Override
    public final void zzry() {
        boolean resolvable = false;
        // The availability check runs whenever the map holds at least one client; an empty map
        // skips it and leaves connResult at 0.
        for (Api.zze client : this.zzaPZ.keySet()) {
            client.zzqF();
            resolvable = true;
            if (!this.zzaPZ.get(client).zzaOT) {
                break;
            }
        }
        int connResult = resolvable ? this.zzaPX.zzaPp.isGooglePlayServicesAvailable(this.zzaPX.mContext) : 0;
        if (connResult != 0) {
            // The non-zero status is wrapped with no resolution, and the manager receives it on
            // its own queue rather than on this thread.
            ConnectionResult result = new ConnectionResult(connResult, null);
            this.zzaPX.zzaPH.zza(new zzbbe(this, this.zzaPX, result));
            return;
        }
        // zzaPR decides whether zzaPP is connected before any client is handed its callback.
        if (this.zzaPX.zzaPR) {
            this.zzaPX.zzaPP.connect();
        }
        for (Api.zze client2 : this.zzaPZ.keySet()) {
            zzj callback = this.zzaPZ.get(client2);
            client2.zzqF();
            if (connResult != 0) {
                this.zzaPX.zzaPH.zza(new zzbbf(this.zzaPX, callback));
            } else {
                client2.zza(callback);
            }
        }
    }
}
