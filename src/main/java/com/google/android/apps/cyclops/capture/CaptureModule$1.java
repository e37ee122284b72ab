package com.google.android.apps.cyclops.capture;

import com.google.common.base.Function;

/**
 * Passes the capture preview to the callback when run.
 */
final class CaptureModule$1 implements Runnable {
  private CaptureModule module;
  private Function callback;

  @Override
  public void run() {
    callback.apply(module.capture.getPreview());
  }

  CaptureModule$1(CaptureModule module, Function callback) {
    this.module = module;
    this.callback = callback;
  }
}
