/*
 * Drives FlatViewer with built touch events and reads the shared Viewport that its viewport
 * controller updates. open sets up the panorama metadata, lays the view out and hands the metadata
 * to the viewer, its controller and its renderer before maybeInitializeViewport runs. touch, drag
 * and pinch build multi-pointer MotionEvents on a clock that the tests advance themselves. The
 * tests check the zoom limits, the clamping of tilt and heading, wrap-around on a full circle, and
 * that the renderer still draws once the heading is past a whole turn.
 */
package com.google.android.apps.cyclops.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.google.android.apps.cyclops.metadata.PanoMeta;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The flat viewer on a 1000x500 screen showing a 4000x2000 panorama cropped to a 1000 pixel high
 * band (0.25 to 0.75 of the height), either all the way round or half of it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlatViewerTest {
  private FlatViewer viewer;
  private Viewport viewport;
  /**
   * Event time in milliseconds, shared by every event in a test; the helpers advance it to control
   * the gaps between moves and releases.
   */
  private long time = 1000;

  /**
   * With threeSixty the crop is the full 4000 pixel width from left 0. Otherwise it is 2000 pixels
   * from left 1000, which is 0.25 to 0.75 of the width. The metadata and the renderer's threeSixty
   * flag are set before the viewport is initialised.
   */
  private void open(boolean threeSixty) {
    PanoMeta meta = new PanoMeta();
    meta.fullPanoWidthPixels = 4000;
    meta.fullPanoHeightPixels = 2000;
    meta.croppedAreaImageWidthPixels = threeSixty ? 4000 : 2000;
    meta.croppedAreaImageHeightPixels = 1000;
    meta.croppedAreaLeftPixels = threeSixty ? 0 : 1000;
    meta.croppedAreaTopPixels = 500;
    viewer = new FlatViewer(RuntimeEnvironment.getApplication(), null);
    // Sets the 1000x500 size that all the zoom and edge numbers below assume.
    viewer.layout(0, 0, 1000, 500);
    viewer.panoMeta = meta;
    viewer.viewportController.panoMeta = meta;
    viewer.renderer.threeSixty = meta.isThreeSixty();
    viewer.maybeInitializeViewport();
    viewport = viewer.viewportController.sharedViewport;
  }

  /**
   * xy holds one x, y pair per pointer, so the pointer count is half its length, and each pointer
   * id equals its index. Each event is recycled right after onTouchEvent returns.
   */
  private void touch(int action, float... xy) {
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // downTime is 0 for every event; the trailing arguments give no meta or button state,
    // precision 1, and no device, edge flags, source or flags.
    MotionEvent event = MotionEvent.obtain(
        0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    viewer.onTouchEvent(event);
    event.recycle();
  }

  /** A slow drag: released well after the last move, so it does not fling. */
  private void drag(float dx, float dy) {
    touch(MotionEvent.ACTION_DOWN, 500, 250);
    time += 20;
    touch(MotionEvent.ACTION_MOVE, 500 + dx, 250 + dy);
    time += 1000;
    touch(MotionEvent.ACTION_UP, 500 + dx, 250 + dy);
  }

  /** Two fingers on the horizontal line through the centre, spreading from one spacing to another. */
  private void pinch(float fromSpacing, float toSpacing) {
    // The first finger goes down alone; then pointer index 1 joins it, with that index encoded in
    // the action's index bits.
    touch(MotionEvent.ACTION_DOWN, 500 - fromSpacing / 2, 250);
    touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        500 - fromSpacing / 2, 250, 500 + fromSpacing / 2, 250);
    time += 20;
    touch(MotionEvent.ACTION_MOVE, 500 - toSpacing / 2, 250, 500 + toSpacing / 2, 250);
    // The second finger lifts first, and the first finger lifts after a one second pause.
    touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        500 - toSpacing / 2, 250, 500 + toSpacing / 2, 250);
    time += 1000;
    touch(MotionEvent.ACTION_UP, 500 - toSpacing / 2, 250);
  }

  @Test
  public void zoomStaysBetweenFillingTheScreenWithTheCropAndEightTimesIt() {
    open(true);
    // At the start the crop's width fills the screen.
    assertEquals(0.5f, viewport.zoom, 1e-5f);

    // Spreading from 200 to 10000 asks for fifty times the zoom, 0.5 to 25, which is far past the
    // cap.
    pinch(200, 10000);
    // The crop's smaller scale (its height: zoom * 1) is capped at 8.
    assertEquals(8f, viewport.zoom, 1e-4f);

    // Closing from 1000 to 10 asks for a hundredth of the zoom, and the lower limit stops it at
    // 0.5 again.
    pinch(1000, 10);
    // The crop's larger scale (its width: 2 * zoom) is kept at least 1.
    assertEquals(0.5f, viewport.zoom, 1e-5f);
  }

  @Test
  public void aSecondPinchWithOneFingerKeptDownGoesOnFromTheFirstPinchsZoom() {
    open(true);
    // The first finger stays down through both pinches; only pointer index 1 goes down and up each
    // time.
    touch(MotionEvent.ACTION_DOWN, 400, 250);
    for (int pinch = 0; pinch < 2; pinch++) {
      touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
          400, 250, 600, 250);
      time += 20;
      // The spacing goes from 200 (400 to 600) to 400 (300 to 700).
      touch(MotionEvent.ACTION_MOVE, 300, 250, 700, 250);
      time += 1000;
      touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
          300, 250, 700, 250);
    }
    touch(MotionEvent.ACTION_UP, 300, 250);
    // Each pinch doubles the finger spacing, and so the zoom: 0.5 to 1, then 1 to 2.
    assertEquals(2f, viewport.zoom, 1e-4f);
  }

  @Test
  public void tiltStopsAtTheTopAndBottomOfTheCrop() {
    open(true);
    viewport.zoom = 4;  // the screen shows 1/8 of the height: 0.0625 on each side of the centre

    // A drag far longer than the crop is tall pins the centre at a limit. Dragging down moves the
    // view toward the top edge, 0.25, plus half a screen.
    drag(0, 5000);
    assertEquals(0.25f + 0.0625f, viewport.translateY, 1e-5f);

    drag(0, -5000);
    assertEquals(0.75f - 0.0625f, viewport.translateY, 1e-5f);
  }

  @Test
  public void headingWrapsAroundA360PanoramaAndStopsAtTheEdgeOfAPartialOne() {
    // The half crop spans 0.25 to 0.75 of the width, and at zoom 4 the screen covers 0.0625 on
    // each side of the centre.
    open(false);
    viewport.zoom = 4;
    // Dragging left turns the view right, toward larger translateX.
    drag(-10000, 0);
    // The right edge of the half panorama (0.75) stops the view.
    assertEquals(0.75f - 0.0625f, viewport.translateX, 1e-5f);

    open(true);
    viewport.zoom = 4;
    drag(-10000, 0);
    // 10000 pixels at 8000 pixels a turn: one and a quarter turns past the start (0.5).
    assertEquals(1.75f, viewport.translateX, 1e-5f);
    // The heading is translateX times 360, with no wrapping: 1.75 * 360 = 630 degrees.
    assertEquals(630f, viewer.getViewHeadingDeg(), 1e-3f);

    // The renderer draws the panorama a whole turn further on, so the view shows it there.
    TileSource.maxTextureSize = 2048;
    ArrayList<TileRenderable> tiles =
        new TileSource(Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888), ProjectionType.FLAT)
            .setModelMatrix(MatrixUtil.getMatrixFromTransform(viewer.panoMeta.getTransform()))
            .getTiles();
    // The renderer calls come in the order a GL view makes them: display list, surface created,
    // surface sized to 1000x500, then one frame, all with null GL arguments.
    viewer.renderer.setDisplayList(tiles);
    viewer.renderer.onSurfaceCreated(null, null);
    viewer.renderer.onSurfaceChanged(null, 1000, 500);
    viewer.renderer.onDrawFrame(null);
    // The first tile being ready after one frame shows the draw reached it with translateX at
    // 1.75.
    assertTrue(tiles.get(0).isReady());
  }
}
