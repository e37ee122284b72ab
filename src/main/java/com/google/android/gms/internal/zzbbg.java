/*
 * Builds the set of scopes to request and then passes it, with the manager's zzaPT value, to each
 * listed API client. Both results are also kept on the client implementation in zzaQo. The scopes
 * are read back from that field, so the set must be stored before the loop runs.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.zzr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class zzbbg extends zzbbk {
    private zzbba zzaPX;
    private ArrayList<Api.zze> zzaQd;

    public zzbbg(zzbba manager, ArrayList clients) {
        super(manager);
        this.zzaPX = manager;
        this.zzaQd = clients;
    }

    @Override
    public final void zzry() {
        Set scopes;
        zzbbm googleApiClientImpl = this.zzaPX.zzaPH.zzaOV;
        zzbba manager = this.zzaPX;
        // With no zzaPk the scope set is empty, and clients still receive it.
        if (manager.zzaPk == null) {
            scopes = Collections.emptySet();
        } else {
            // Starts from a copy of zzaND, so adding scopes never changes zzaPk. For example, with
            // base {A} and two APIs, where only the second is absent from zzaQC, the result is {A}
            // plus that second API's zzaog scopes.
            Set hashSet = new HashSet(manager.zzaPk.zzaND);
            Map map = manager.zzaPk.zzaUq;
            for (Api api : (Set<Api>) map.keySet()) {
                // APIs whose key is already in zzaQC add no scopes of their own.
                if (!manager.zzaPH.zzaQC.containsKey(api.zzqE())) {
                    hashSet.addAll(((zzr) map.get(api)).zzaog);
                }
            }
            scopes = hashSet;
        }
        googleApiClientImpl.zzaQo = scopes;
        Iterator it = this.zzaQd.iterator();
        while (it.hasNext()) {
            ((Api.zze) it.next()).zza(this.zzaPX.zzaPT, this.zzaPX.zzaPH.zzaOV.zzaQo);
        }
    }
}
