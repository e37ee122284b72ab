// Stand-in for the GVR SDK's AndroidNCompat (com.google.vr.cardboard, not served): the Android 7.0
// window features a VR activity asks for, where the device has them.
package com.google.vr.cardboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;

public class AndroidNCompat {
  /**
   * Puts the activity in VR mode with VR Core's listener service; false where the platform is
   * older than Android 7.0 or that service is not an enabled VR listener.
   */
  public static boolean setVrModeEnabled(Activity activity, boolean enabled) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return false;
    }
    try {
      activity.setVrModeEnabled(enabled, new ComponentName("com.google.vr.vrcore",
          "com.google.vr.vrcore.common.VrCoreListenerService"));
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Asks for steady rather than peak performance, on Android 7.0 and later. */
  public static void setSustainedPerformanceMode(Activity activity, boolean enabled) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      activity.getWindow().setSustainedPerformanceMode(enabled);
    }
  }
}
