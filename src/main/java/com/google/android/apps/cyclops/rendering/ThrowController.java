package com.google.android.apps.cyclops.rendering;

import android.graphics.PointF;

public final class ThrowController {
  private ThrowEvent mActiveThrowEvent;
  public long mLastDragVelocityTime;
  public PointF mLastUserInputPosition = new PointF(0, 0);
  public PointF mDragVelocity = new PointF(0, 0);

  /**
   * Initializes the object with default properties. Sets the active throw to <code>null</code>.
   */
  public ThrowController() {
    mLastDragVelocityTime = 0;
    mActiveThrowEvent = null;
  }

  /**
   * Gets the view offset that the throw controller wants the view to jump to, relative to the
   * drag start. Returns <code>false</code> if throw is complete/has not started.
   *
   * NOTE: When the throw is complete, this function ends the throw for you.
   *
   * @param offset Offset from the start
   * @return Whether or not the delta was given
   */
  public final synchronized boolean getThrowDelta(PointF offset) {
    boolean hasOffset = false;
    if (mActiveThrowEvent != null) {
      // Progress of the throw, easing exponentially from 0 towards 1 over time.
      float desiredDelta = (float) (1.0
          - Math.exp((System.nanoTime() - mActiveThrowEvent.startTime) / 1E09 * -8.0));
      if (desiredDelta > 0.95) {
        // Cancel the throw event
        stopThrow();
      } else {
        hasOffset = true;
        // The total travel is the velocity divided by 8, which matches the decay rate, so 800 px/s
        // moves at most 100 px. Reaching 0.95 then jumps to no offset rather than the remaining
        // 5%.
        offset.x = mActiveThrowEvent.from.x + mActiveThrowEvent.initialVelocity.x / 8.0F * desiredDelta;
        offset.y = mActiveThrowEvent.from.y + mActiveThrowEvent.initialVelocity.y / 8.0F * desiredDelta;
      }
    }
    return hasOffset;
  }

  /**
   * Returns whether or not the throw event is active (just started)
   */
  public final boolean isThrowActive() {
    return (mActiveThrowEvent != null);
  }

  /**
   * Stops the throw event without getting any offset.
   */
  public final synchronized void stopThrow() {
    mActiveThrowEvent = null;
  }

  final synchronized boolean startThrow(PointF from) {
    // Drag speeds under 100 px/s do not start a throw, so a slow release just stops.
    if (Math.hypot(mDragVelocity.x, mDragVelocity.y) >= 100) {
      // The velocity is copied because mDragVelocity keeps being mutated by touch handling.
      PointF initVelocity = new PointF(mDragVelocity.x, mDragVelocity.y);
      mActiveThrowEvent = new ThrowEvent(from, initVelocity);
      return true;
    }
    return false;
  }

  /**
   * Container class for throw event properties.
   */
  public static final class ThrowEvent {
    public final PointF from;
    public final PointF initialVelocity;
    public final long startTime;

    public ThrowEvent(PointF from, PointF initialVelocity) {
      this.from = from;
      this.initialVelocity = initialVelocity;
      // The nanoTime timestamp is the zero point that getThrowDelta measures elapsed time from.
      startTime = System.nanoTime();
    }
  }
}
