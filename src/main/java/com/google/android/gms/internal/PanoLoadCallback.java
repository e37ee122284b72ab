/*
 * Reports the end of a panorama load to its viewer activity, which shows an error toast and
 * finishes when the load fails.
 */
package com.google.android.gms.internal;

import com.google.android.apps.cyclops.GvrViewerActivity;
import com.google.vr.cyclops.R;

/**
 * The callback of the panorama load that GvrViewerActivity starts for the panorama info of its
 * intent: when nothing could be loaded, the viewer says the photo is invalid and closes.
 */
public class PanoLoadCallback {
  private final GvrViewerActivity activity;

  /** panoInfo is the info whose load this callback reports. */
  public PanoLoadCallback(GvrViewerActivity activity, PanoInfo panoInfo) {
    this.activity = activity;
  }

  /** Called on the loading thread when the load ends. */
  public void onResult(boolean loaded) {
    // A successful load needs no action here.
    if (!loaded) {
      // showToast is given a string resource id, not text.
      activity.showToast(R.string.error_invalid_photo);
      // Posted like the toast, so the activity finishes on the UI thread.
      activity.runOnUiThread(activity::finish);
    }
  }
}
