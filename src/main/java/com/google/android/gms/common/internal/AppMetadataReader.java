/*
 * Lazily reads two values from the app's manifest metadata, the app id and the Play services
 * version, and caches them in static fields for the life of the process. Both getters trigger the
 * same one-time load under a shared lock, so the Context of the first caller decides the cached
 * values.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.zzbgu;
import com.google.android.gms.internal.zzbgv;

public final class AppMetadataReader {
    private static String appId;
    private static int gmsVersion;
    private static boolean loaded;
    private static Object lock;

    static {
        lock = new Object();
    }

    public static String getAppId(Context context) {
        loadMetadata(context);
        return appId;
    }

    public static int getGmsVersion(Context context) {
        loadMetadata(context);
        return gmsVersion;
    }

    private static void loadMetadata(Context context) {
        synchronized (AppMetadataReader.lock) {
            if (AppMetadataReader.loaded) {
                return;
            }
            // Set before the lookup, so a failed or empty lookup is never retried: appId stays
            // null and gmsVersion 0 from then on, and getInt also yields 0 when that key is
            // absent.
            AppMetadataReader.loaded = true;
            String string = context.getPackageName();
            zzbgu packageInfoFetcher = zzbgv.zzaYc.zzaU(context);
            try {
                // 128 is PackageManager.GET_META_DATA, without which the returned metaData would
                // not be filled in.
                Bundle metaData = packageInfoFetcher.getApplicationInfo(string, 128).metaData;
                if (metaData != null) {
                    appId = metaData.getString("com.google.app.id");
                    gmsVersion = metaData.getInt("com.google.android.gms.version");
                }
            } catch (PackageManager.NameNotFoundException packageManager$NameNotFoundException) {
                Log.wtf("MetadataValueReader", "This should never happen.", packageManager$NameNotFoundException);
            }
        }
    }
}
