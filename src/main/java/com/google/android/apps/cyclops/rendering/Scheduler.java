/*
 * Only a holder for nested types; it has no state or methods of its own.
 */
package com.google.android.apps.cyclops.rendering;

import android.graphics.PointF;

/**
 * Types used by the render scheduler ({@link com.google.android.gms.internal.RenderScheduler}): the
 * listener it calls on each drawn frame and the list changes it defers while it is calling them.
 */
public final class Scheduler {

  /** A change to the listener list that is applied after the current frame's listeners ran. */
  public enum ListenerAction {
    ADD,
    REMOVE
  }

  /**
   * Called on every drawn frame while registered: moves the viewport along the active throw of
   * its controller, and ends the throw once the throw controller reports it complete.
   */
  public static class DrawFrameListener {
    private final ViewportController controller;
    /**
     * Reused every frame; getThrowDelta fills it in place.
     */
    private final PointF offset = new PointF();

    public DrawFrameListener(ViewportController controller) {
      this.controller = controller;
    }

    public void onDrawFrame() {
      if (controller.throwController.getThrowDelta(offset)) {
        // The offset is a screen position relative to the drag start, as a scroll move is.
        controller.onScroll(offset.x, offset.y);
      } else {
        // Reached on every drawn frame for which the throw controller gives no delta, for as long
        // as this listener stays registered.
        controller.stopThrow();
      }
    }
  }
}
