/*
 * Checks flings in FlatViewer. A fast one-finger drag, released at once, starts the
 * ThrowController. The controller keeps moving the shared Viewport on each frame the scheduler
 * runs, more slowly each time, until it stops by itself. Once it stops, the scheduler has dropped
 * continuous rendering and its listeners.
 */
package com.google.android.apps.cyclops.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.google.android.apps.cyclops.metadata.PanoMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrowControllerTest {

  /**
   * Sends a single-pointer event at height 250 with down time 0, so only the time and x change
   * between calls.
   */
  private static void touch(FlatViewer viewer, int action, long time, float x) {
    MotionEvent event = MotionEvent.obtain(0, time, action, x, 250, 0);
    viewer.onTouchEvent(event);
    event.recycle();
  }

  @Test
  public void aFlingKeepsMovingTheViewSlowerAndSlowerUntilItStops() throws Exception {
    PanoMeta meta = new PanoMeta();
    // The crop is as large as the full panorama, 4000x2000.
    meta.fullPanoWidthPixels = meta.croppedAreaImageWidthPixels = 4000;
    meta.fullPanoHeightPixels = meta.croppedAreaImageHeightPixels = 2000;
    FlatViewer viewer = new FlatViewer(RuntimeEnvironment.getApplication(), null);
    viewer.layout(0, 0, 1000, 500);
    viewer.panoMeta = meta;
    viewer.viewportController.panoMeta = meta;
    viewer.maybeInitializeViewport();
    Viewport viewport = viewer.viewportController.sharedViewport;
    // One screen width is a quarter turn of the panorama here.
    float pixelsPerTurn = 1000 * viewport.getXScale();
    float start = viewport.translateX;

    // 100 pixels to the right in 20 ms (5000 pixels a second), released at once.
    touch(viewer, MotionEvent.ACTION_DOWN, 1000, 500);
    touch(viewer, MotionEvent.ACTION_MOVE, 1020, 600);
    // The release comes 10 ms after the move, still at x 600; the two asserts that follow show
    // this counts as a fling.
    touch(viewer, MotionEvent.ACTION_UP, 1030, 600);
    assertTrue(viewer.viewportController.throwController.isThrowActive());
    assertTrue(viewer.scheduler.continousRender);

    // The renderer calls the scheduler on each frame.
    viewer.scheduler.onDrawFrame();
    float first = viewport.translateX;
    Thread.sleep(40);
    viewer.scheduler.onDrawFrame();
    float early = first - viewport.translateX;
    Thread.sleep(150);
    viewer.scheduler.onDrawFrame();
    float before = viewport.translateX;
    Thread.sleep(40);
    viewer.scheduler.onDrawFrame();
    float late = before - viewport.translateX;
    // The content follows the fling to the right, so the view turns left, ever more slowly.
    assertTrue(early > 0);
    assertTrue(late > 0);
    assertTrue(late < early);

    // About 630 ms have passed since the release by this frame.
    Thread.sleep(400);
    viewer.scheduler.onDrawFrame();
    // The throw ended by itself; the view went at most 5000 / 8 pixels past the release point.
    assertFalse(viewer.viewportController.throwController.isThrowActive());
    assertFalse(viewer.scheduler.continousRender);
    assertTrue(viewer.scheduler.listeners.isEmpty());
    // Distance travelled in screen pixels: the 100 pixel drag plus the coast, which at 5000 pixels
    // a second may add at most 625.
    float travelled = (start - viewport.translateX) * pixelsPerTurn;
    assertTrue(travelled > 100 && travelled <= 100 + 5000 / 8f + 1e-3f);
    float stopped = viewport.translateX;
    // One more frame after the stop must not move the view at all, hence the zero tolerance.
    viewer.scheduler.onDrawFrame();
    assertEquals(stopped, viewport.translateX, 0f);
  }
}
