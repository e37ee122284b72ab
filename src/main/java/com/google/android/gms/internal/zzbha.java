/*
 * Runs a fetch-config call against the config service. zza(Status) builds the result for a failing
 * status, carrying an empty map. The other zza gathers the request's custom entries into a
 * DataHolder and adds the values held as androidId, instance ID and token, along with user
 * properties read from the context. It bundles all of these with the request's other fields into a
 * zzbhy and sends it through configService.zza with the inherited zzaYr. The DataHolder is closed
 * whether or not that call succeeds.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.zzd;
import com.google.android.gms.config.ConfigApi;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.zzi;
import com.google.firebase.iid.zzj;
import com.google.firebase.iid.zzp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Implementation class which wraps calls to the config service to fetch config values. */
final class zzbha extends zzbhh {

    /** Parameters included on the Fetch Config request. */
    private ConfigApi.FetchConfigRequest zzaYl;

    /** Creates a new operation with a request. */
    zzbha(GoogleApiClient googleApiClient, ConfigApi.FetchConfigRequest request) {
        super(googleApiClient, (byte) 0);
        this.zzaYl = request;
    }

    @Override
    public final Result zza(Status status) {
        return new ConfigApi.FetchConfigResult(status, new HashMap());
    }

    @Override
    protected final void zza(Context context, zzbie configService) throws RemoteException {
        DataHolder dataHolder;
        String androidId;
        String instanceId;
        String instanceIdToken;

        DataHolder.Builder builder = DataHolder.builder(zzd.zzaSC);

        // Adds each name/value pair of the request to the data holder.
        for (Map.Entry entry : (zzaYl.zzaYe == null ? Collections.emptyMap() : zzaYl.zzaYe).entrySet())
        {
            zzd.zza(builder, new zzbhw((String) entry.getKey(), (String) entry.getValue()));
        }

        dataHolder = new DataHolder(builder, 0, null);

        androidId = null;
        // androidId stays null unless zzbcj.zzaE returns SUCCESS.
        if (zzbcj.zzaE(context) == Status.SUCCESS) {
            androidId = zzbcj.zzsd();
        }
        instanceId = null;

        try {
                instanceId = FirebaseInstanceId.zza(zzi.zzPV().AV.AY.zzyu());
                zzp storedToken = zzi.zzPV().AV.zzPW();
                // If there is no stored token, or zzjD(zzj.zzbCU) is true for it,
                // FirebaseInstanceIdService.zzbT is called on the application context; the stored
                // token, if any, is still the one sent.
                if (storedToken == null || storedToken.zzjD(zzj.zzbCU)) {
                    FirebaseInstanceIdService.zzbT(FirebaseApp.getApplicationContext());
                }
                instanceIdToken = storedToken == null ? null : storedToken.zzaoU;

        } catch (IllegalStateException e) {
            // An IllegalStateException in the block leaves the token null, and the instance ID is
            // also null if the exception came from its own lookup.
            instanceIdToken = null;
        }

        List<zzbgw> userProperties =
                TargetAppLoader.TargetAppPredicate.getUserProperties(context);

        zzbhy configSnapshot = new zzbhy(
                context.getPackageName(),
                zzaYl.zzaYd,
                dataHolder,
                androidId,
                instanceId,
                instanceIdToken,
                null,
                zzaYl.zzaYf,
                userProperties,
                zzaYl.zzaYi,
                zzaYl.zzaYh);
        try {
            configService.zza(zzaYr, configSnapshot);

        } finally {
            dataHolder.close();
        }
    }
}
