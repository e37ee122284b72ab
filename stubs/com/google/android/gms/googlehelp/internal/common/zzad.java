// Stand-in for Play services' screenshot task: run on the UI thread, it captures the activity's
// screen (null if that fails) for TargetAppPredicate.takeScreenshotOnUiThread.
package com.google.android.gms.googlehelp.internal.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.concurrent.Callable;

public final class zzad implements Callable<Bitmap> {
  private final Activity activity;

  public zzad(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final Bitmap call() {
    return TargetAppLoader.TargetAppPredicate.captureScreenshot(this.activity);
  }
}
