// Stand-in for the GVR SDK's DaydreamApi (com.google.vr.ndk.base, not served): the app's link to
// VR Core for Daydream intents. It exists only where VR Core can run (Android 7.0 and later with
// the VR Core app installed); elsewhere create returns null, as callers expect.
package com.google.vr.ndk.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class DaydreamApi {
  static final String VR_CORE_PACKAGE = "com.google.vr.vrcore";

  private PendingIntent registeredIntent;
  private boolean closed;

  private DaydreamApi() {}

  /** The API, or null where VR Core is missing or the platform is older than Android 7.0. */
  public static DaydreamApi create(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return null;
    }
    try {
      context.getPackageManager().getPackageInfo(VR_CORE_PACKAGE, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
    return new DaydreamApi();
  }

  /** Keeps the intent VR Core fires when the phone is put into a Daydream viewer. */
  public void registerDaydreamIntent(PendingIntent pendingIntent) {
    checkNotClosed();
    // This stub only stores the intent, and nothing ever sends it, whereas the GVR SDK registers
    // it with VR Core.
    this.registeredIntent = pendingIntent;
  }

  public void unregisterDaydreamIntent() {
    checkNotClosed();
    this.registeredIntent = null;
  }

  /** No viewer is paired on this host: the current viewer is a Cardboard (0), not Daydream (1). */
  public int getCurrentViewerType() {
    checkNotClosed();
    return 0;
  }

  /** Sends the intent into VR; with no headset to enter on this host, it is sent at once. */
  public void launchInVr(PendingIntent pendingIntent) {
    checkNotClosed();
    try {
      pendingIntent.send();
    } catch (PendingIntent.CanceledException e) {
      throw new IllegalStateException("Intent to launch in VR was cancelled", e);
    }
  }

  /**
   * Leaves VR and returns a result to the activity under requestCode; with no headset to take off
   * on this host, the intent is started for that result at once.
   */
  public void exitFromVr(Activity activity, int requestCode, Intent intent) {
    checkNotClosed();
    activity.startActivityForResult(intent, requestCode);
  }

  public void close() {
    this.registeredIntent = null;
    this.closed = true;
  }

  private void checkNotClosed() {
    if (this.closed) {
      throw new IllegalStateException("DaydreamApi object is closed and can no longer be used.");
    }
  }
}
