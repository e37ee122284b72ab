// Stand-in for Play services' config service (IConfigService) on the device: a fetch gets the
// values the service holds, by namespace and key, from its local store, the shared preferences
// file STORE, where each string entry named "namespace/key" holds that key's value. A run sets the
// store; nothing held answers no values. It answers in this process, so the config client (zzbht)
// calls it directly once it is bound to it.
package com.google.android.gms.config.internal;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.zzd;
import com.google.android.gms.internal.zzbhy;
import com.google.android.gms.internal.zzbia;
import com.google.android.gms.internal.zzbic;
import com.google.android.gms.internal.zzbie;
import com.google.android.gms.internal.zzbig;

import java.nio.charset.Charset;
import java.util.Map;

public final class ConfigService extends Binder implements zzbie {
    /** The interface name the config client asks the binder for. */
    public static final String DESCRIPTOR = "com.google.android.gms.config.internal.IConfigService";
    /** The shared preferences file that holds the values. */
    public static final String STORE = "gms_config";

    private final Context mContext;

    public ConfigService(Context context) {
        this.mContext = context.getApplicationContext();
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Answers a fetch with status 0 and one row that maps each namespace held to a Bundle of its
     * keys and their values as UTF-8 bytes.
     */
    @Override
    public void zza(zzbic callbacks, zzbhy request) throws RemoteException {
        Bundle namespaces = new Bundle();
        for (Map.Entry<String, ?> entry : this.mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE).getAll().entrySet()) {
            int slash = entry.getKey().indexOf('/');
            if (slash < 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            String namespace = entry.getKey().substring(0, slash);
            Bundle keys = namespaces.getBundle(namespace);
            if (keys == null) {
                keys = new Bundle();
                namespaces.putBundle(namespace, keys);
            }
            keys.putByteArray(entry.getKey().substring(slash + 1), ((String) entry.getValue()).getBytes(Charset.forName("UTF-8")));
        }
        DataHolder.Builder values = DataHolder.builder(zzd.zzaSC);
        zzd.zza(values, new zzbig(namespaces));
        callbacks.zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNMIRJKCLP6SOBC5TT7KOJ9C4TIILG_0(new zzbia(0, new DataHolder(values, 0, null), 0L, null));
    }
}
