/*
 * Callback that receives a zzbia fetch reply from the service. It builds a
 * ConfigApi.FetchConfigResult from that reply and delivers it to the zzbhh call passed to the
 * constructor.
 */
package com.google.android.gms.internal;

import com.google.android.gms.config.ConfigApi;

final class zzbhj extends zzbid {
    private zzbhh zzaYs$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR9DPQ6ASJEC5M2UUJQC9K6IEO_0;

    zzbhj(zzbhh baseCall) {
        // The byte constructor of zzbid attaches the IConfigCallbacks descriptor before the call
        // is stored.
        super((byte) 0);
        this.zzaYs$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR9DPQ6ASJEC5M2UUJQC9K6IEO_0 = baseCall;
    }

    @Override // com.google.android.gms.internal.zzbid, com.google.android.gms.internal.zzbic
    public final void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNMIRJKCLP6SOBC5TT7KOJ9C4TIILG_0(zzbia fetchResponse) {
        // Only status codes 6502 and 6507 pass the reply's zzaYu long into the result, and any
        // other code uses the constructor without it. Both paths map the status and the reply
        // through the same zzbgz helpers.
        if (fetchResponse.zzaIW == 6502 || fetchResponse.zzaIW == 6507) {
            this.zzaYs$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR9DPQ6ASJEC5M2UUJQC9K6IEO_0.setResult(new ConfigApi.FetchConfigResult(zzbgz.access$1800(fetchResponse.zzaIW), zzbgz.access$1900(fetchResponse), fetchResponse.zzaYu, zzbgz.zzb(fetchResponse)));
            return;
        }
        this.zzaYs$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FCTMN6BR9DPQ6ASJEC5M2UUJQC9K6IEO_0.setResult(new ConfigApi.FetchConfigResult(zzbgz.access$1800(fetchResponse.zzaIW), zzbgz.access$1900(fetchResponse), zzbgz.zzb(fetchResponse)));
    }
}
