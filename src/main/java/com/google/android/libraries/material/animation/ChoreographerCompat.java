package com.google.android.libraries.material.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

/**
 * Lightweight abstract wrapper around {@link android.view.Choreographer}, with one instance per
 * thread.
 */
public abstract class ChoreographerCompat {
  /**
   * Each thread gets its own RealChoreographer on its first getInstance call.
   * Choreographer.getInstance needs a thread with a Looper.
   */
  private static ThreadLocal<ChoreographerCompat> threadInstance =
      new ThreadLocal<ChoreographerCompat>() {
        @Override
        protected ChoreographerCompat initialValue() {
          return new RealChoreographer();
        }
      };

  /**
   * Compatibility stub of the {@link android.view.Choreographer#getInstance()} call.
   *
   * @return The per-thread instance of the ChoreographerCompat for this thread.
   */
  public static ChoreographerCompat getInstance() {
    return threadInstance.get();
  }

  public abstract void postFrameCallback(FrameCallback callback);

  public abstract void removeFrameCallback(FrameCallback callback);

  /**
   * Lightweight wrapper around {@link android.view.Choreographer.FrameCallback}. The framework
   * callback is created lazily and forwards to {@link #doFrame(long)}.
   */
  public abstract static class FrameCallback {
    /**
     * The wrapper is created once and reused, so removeFrameCallback passes the same framework
     * object that postFrameCallback did. A fresh wrapper per call would never match on removal.
     */
    private Choreographer.FrameCallback realCallback;

    /**
     * Choreographer exists from API 16 onward.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final Choreographer.FrameCallback getRealCallback() {
      if (realCallback == null) {
        realCallback = new Choreographer.FrameCallback() {
              @Override
              public void doFrame(long frameTimeNanos) {
                FrameCallback.this.doFrame(frameTimeNanos);
              }
            };
      }

      return realCallback;
    }

    /**
     * Compatibility stub of the {@link android.view.Choreographer.FrameCallback#doFrame(long)} call.
     */
    public abstract void doFrame(long frameTimeNanos);
  }

  /**
   * Implementation of ChoreographerCompat backed by the {@link android.view.Choreographer} of the
   * current thread.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  static final class RealChoreographer extends ChoreographerCompat {
    private Choreographer choreographer;

    public RealChoreographer() {
      // The Choreographer is bound to the thread that constructs this object, which is the thread
      // calling getInstance.
      choreographer = Choreographer.getInstance();
    }

    @Override
    public void postFrameCallback(FrameCallback callback) {
      choreographer.postFrameCallback(callback.getRealCallback());
    }

    @Override
    public void removeFrameCallback(FrameCallback callback) {
      choreographer.removeFrameCallback(callback.getRealCallback());
    }
  }
}
