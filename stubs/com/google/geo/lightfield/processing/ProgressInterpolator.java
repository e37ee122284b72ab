// Stand-in for the lightfield processing library's ProgressInterpolator: a ProgressCallback that
// maps a stage's progress (0 to 1) into the stage's range of the whole task, and, while its
// handler runs, moves the reported progress smoothly toward the latest value instead of in jumps.
package com.google.geo.lightfield.processing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ProgressInterpolator implements ProgressCallback {
  /** Whether an interpolating handler runs; one at a time. */
  public static boolean interpolating = false;

  public final ProgressCallback callback;
  public Looper looper;
  public InterpolatorHandler handler;

  private float rangeStart = 0.0f;
  private float rangeEnd = 1.0f;

  public ProgressInterpolator(ProgressCallback callback) {
    this.callback = callback;
  }

  /** Progress set from now on is mapped into [start, end]. */
  public void setRange(float start, float end) {
    rangeStart = start;
    rangeEnd = end;
  }

  @Override
  public void setProgress(float progress) {
    float mapped = rangeStart + progress * (rangeEnd - rangeStart);
    if (handler != null) {
      handler.targetProgress = mapped;
    } else {
      callback.setProgress(mapped);
    }
  }

  @Override
  public void setStatus(CharSequence status) {
    callback.setStatus(status);
  }

  /** Stops interpolating and ends the handler's looper. */
  public void stop() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      callback.setProgress(handler.targetProgress);
      handler = null;
    }
    if (looper != null) {
      looper.quitSafely();
      looper = null;
    }
    interpolating = false;
  }

  /** Moves the reported progress a quarter of the way to the target every 100 ms. */
  public static final class InterpolatorHandler extends Handler {
    private final ProgressCallback callback;
    public float interpolatedProgress;
    volatile float targetProgress;

    public InterpolatorHandler(ProgressCallback callback, Looper looper) {
      super(looper);
      this.callback = callback;
    }

    public void updateProgressValues() {
      float next = interpolatedProgress + (targetProgress - interpolatedProgress) * 0.25f;
      if (next != interpolatedProgress) {
        interpolatedProgress = next;
        callback.setProgress(next);
      }
      sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void handleMessage(Message message) {
      updateProgressValues();
    }
  }
}
