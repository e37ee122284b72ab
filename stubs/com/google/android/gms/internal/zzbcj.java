// Stand-in for Play services' device ID holder: zzaE reads the device's Android ID and reports
// whether that worked; zzsd then returns the ID it read.
package com.google.android.gms.internal;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;

public final class zzbcj {
    private static String androidId;

    private zzbcj() {
    }

    /** Reads the Android ID; SUCCESS when the device has one, INTERNAL_ERROR when not. */
    public static synchronized Status zzaE(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? Status.INTERNAL_ERROR : Status.SUCCESS;
    }

    /** The Android ID read by the last zzaE, or null. */
    public static synchronized String zzsd() {
        return androidId;
    }
}
