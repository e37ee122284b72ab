/*
 * Times one panorama processing task. onStart records the start time, and onResult logs the
 * elapsed milliseconds along with the shutter listener's string form.
 */
package com.google.android.gms.internal;

import android.os.SystemClock;

import com.google.android.apps.cyclops.capture.ShutterListener;
import com.google.android.apps.cyclops.common.Log;

/**
 * Listener of a PanoTask queued by a shutter listener: told when the processing starts and when it
 * has a result, it logs how long the processing took.
 */
public final class PanoTaskListener {
  private static Log.Tag TAG = new Log.Tag("PanoTaskListener");

  private final ShutterListener shutterListener;
  private long startTimeMs;

  public PanoTaskListener(ShutterListener shutterListener) {
    this.shutterListener = shutterListener;
  }

  public void onStart() {
    // elapsedRealtime counts from boot and is not moved by wall-clock changes, so the difference
    // stays valid.
    startTimeMs = SystemClock.elapsedRealtime();
  }

  public void onResult() {
    // Call onStart first. startTimeMs begins at 0, so without onStart the logged time is the time
    // since boot.
    Log.i(TAG, "Processing the capture of " + shutterListener + " took "
        + (SystemClock.elapsedRealtime() - startTimeMs) + " ms");
  }
}
