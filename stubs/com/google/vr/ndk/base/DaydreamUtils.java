// Stand-in for the GVR SDK's DaydreamUtils (com.google.vr.ndk.base, not served): whether the device
// is Daydream-ready.
package com.google.vr.ndk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DaydreamUtils {
  /** A Daydream-ready phone runs Android 7.0 or later and declares high-performance VR mode. */
  public static boolean isDaydreamPhone(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_VR_MODE_HIGH_PERFORMANCE);
  }
}
