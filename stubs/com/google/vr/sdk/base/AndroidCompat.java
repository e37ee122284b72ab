// Stand-in for the GVR SDK's AndroidCompat (com.google.vr.sdk.base, not served): Android features
// of newer platform versions that VR apps use where the device has them.
package com.google.vr.sdk.base;

import android.app.Activity;
import android.os.Build;

public class AndroidCompat {
    /** Asks for steady rather than peak performance, on Android 7.0 and later. */
    public static void setSustainedPerformanceMode(Activity activity, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.getWindow().setSustainedPerformanceMode(enabled);
        }
    }
}
