// Stand-in for Play services' ConfigApi implementation (Config.ConfigApi), which runs a fetch as a
// zzbha, and for its helpers that turn a fetch response (zzbia) into the parts of a
// FetchConfigResult (zzbhj calls them). The response's holders keep one safe
// parcelable per row, the way zzbha puts its request into a DataHolder: the first holder keeps
// zzbig rows whose Bundle maps each namespace to a Bundle of its keys and byte[] values, the second
// keeps zzbhu rows, one byte array each.
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.config.ConfigApi;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.zzd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class zzbgz implements ConfigApi {
    public zzbgz() {
    }

    /** Runs the fetch (zzbha) on the client's config service; zzbhj completes it. */
    @Override
    public PendingResult<ConfigApi.FetchConfigResult> fetchConfig(GoogleApiClient client, ConfigApi.FetchConfigRequest request) {
        return client.zzd(new zzbha(client, request));
    }

    /** The status of the response's status code. */
    public static Status access$1800(int statusCode) {
        return new Status(statusCode);
    }

    /** The fetched values by namespace and key; empty when the response holds none. */
    public static Map<String, TreeMap<String, byte[]>> access$1900(zzbia fetchResponse) {
        Map<String, TreeMap<String, byte[]>> values = new HashMap<String, TreeMap<String, byte[]>>();
        DataHolder holder = fetchResponse.zzaYJ;
        if (holder == null) {
            return values;
        }
        for (int row = 0; row < holder.getCount(); row++) {
            Bundle namespaces = zzd.zza(holder, row, zzbig.CREATOR).zzaYL;
            if (namespaces == null) {
                continue;
            }
            for (String namespace : namespaces.keySet()) {
                Bundle keys = namespaces.getBundle(namespace);
                if (keys == null) {
                    continue;
                }
                TreeMap<String, byte[]> namespaceValues = values.get(namespace);
                if (namespaceValues == null) {
                    namespaceValues = new TreeMap<String, byte[]>();
                    values.put(namespace, namespaceValues);
                }
                for (String key : keys.keySet()) {
                    namespaceValues.put(key, keys.getByteArray(key));
                }
            }
        }
        return values;
    }

    /** The byte arrays of the response, or null when it holds none. */
    public static List<byte[]> zzb(zzbia fetchResponse) {
        DataHolder holder = fetchResponse.zzaYK;
        if (holder == null) {
            return null;
        }
        List<byte[]> byteArrays = new ArrayList<byte[]>();
        for (int row = 0; row < holder.getCount(); row++) {
            byteArrays.add(zzd.zza(holder, row, zzbhu.CREATOR).zzaYC);
        }
        return byteArrays;
    }
}
