/*
 * Shows a flat panorama in an OpenGL ES 2 view that draws only when asked, through a render
 * scheduler. The viewport object is shared by the renderer, which draws from it, and by the
 * viewport controller, which changes it in response to touch. onTouchEvent first records drag
 * velocity in the throw controller, then moves the viewport by scrolling, pinch zoom or a fling.
 * maybeInitializeViewport fits the panorama's cropped area to the screen, once the view has a size
 * and panoMeta has been set. onPause has the renderer's tiles release their state on the GL
 * thread.
 */
package com.google.android.apps.cyclops.rendering;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.gms.internal.RenderScheduler;

/**
 * A simple viewer showing a flat panorama.
 * Supports: <br>
 * - scroll and fling <br>
 * - pinch-to-zoom
 */
public class FlatViewer extends GLSurfaceView {

  public PanoMeta panoMeta = null;
  public final FlatRenderer renderer;
  /**
   * Set once the first fit has run, so later size changes only clamp the viewport and never reset
   * the user's view.
   */
  public boolean viewportInitialized = false;
  public boolean userInteracted = false;
  public final RenderScheduler scheduler;
  /**
   * Pointer to the viewportController. Use this for convenience. The controller is also hooked to
   * handle touch events. See {@link #onTouchEvent(MotionEvent)}
   */
  public final ViewportController viewportController;
  /**
   * Passed to both the controller and the renderer in the constructor.
   */
  private Viewport viewport = new Viewport();

  public FlatViewer(Context context, AttributeSet attrs) {
    super(context, attrs);
    scheduler = new RenderScheduler(this);
    viewportController = new ViewportController(viewport, scheduler);
    // The client version must be set before setRenderer, or GLSurfaceView creates a context of the
    // default version.
    setEGLContextClientVersion(2);
    renderer = new FlatRenderer(viewport, scheduler);
    setRenderer(renderer);
    // Frames are drawn only when requested, so each handled touch event, and the scheduler's
    // continuous mode during a throw, is what makes the view redraw.
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  @Override
  public void onResume() {
    super.onResume();
    userInteracted = false;
  }

  @Override
  public void onPause() {
    // Unpreparing the tiles runs on the GL thread, where the context is current. The display list
    // lock keeps other users of that lock from changing the list during the loop.
    queueEvent(new Runnable() {

      @Override
      public void run() {
        synchronized (renderer.displayList) {
          for (TileRenderable tile : renderer.displayList) {
            tile.unprepare();
          }
        }
      }
    });
    super.onPause();
  }

  @Override
  public synchronized boolean onTouchEvent(MotionEvent ev) {
    boolean eventWasHandled = false;
    if (viewportController != null) {
      // Refreshes the controller's working viewport from the shared copy before this event changes
      // it.
      viewportController.sharedViewport.copyTo(viewportController.viewport);

      // Track the drag velocity so that a quick release can start a throw.
      ThrowController throwController = viewportController.throwController;
      // This first switch only samples velocity. On ACTION_UP it may start a throw, which the
      // second switch then sees through isThrowActive.
      switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
          float x = ev.getX();
          float y = ev.getY();
          throwController.mLastDragVelocityTime = ev.getEventTime();
          throwController.mLastUserInputPosition = new PointF(x, y);
          break;
        }
        case MotionEvent.ACTION_UP: {
          float x = ev.getX();
          float y = ev.getY();
          // A release within 200 ms of the last velocity sample is a fling. startThrow still needs
          // a speed of at least 100 px/s. A slower release clears the tracking state.
          if (ev.getEventTime() - throwController.mLastDragVelocityTime < 200L) {
            throwController.startThrow(new PointF(x, y));
            break;
          }
          throwController.mLastDragVelocityTime = 0L;
          throwController.mLastUserInputPosition = new PointF(0, 0);
          throwController.mDragVelocity = new PointF(0, 0);
          break;
        }
        case MotionEvent.ACTION_MOVE:
          if (ev.getPointerCount() < 2) {
            float x = ev.getX();
            float y = ev.getY();
            long eventTime = ev.getEventTime();
            long elapsed = eventTime - throwController.mLastDragVelocityTime;
            // Samples closer than 10 ms are skipped, and the old time and position are kept, so
            // the next sample covers a longer span. For example, 15 px in 30 ms gives 15 * (1000 /
            // 30) = 500 px/s.
            if (elapsed >= 10L) {
              throwController.mDragVelocity.x =
                  (x - throwController.mLastUserInputPosition.x) * (1000.0F / elapsed);
              throwController.mDragVelocity.y =
                  1000.0F / elapsed * (y - throwController.mLastUserInputPosition.y);
              throwController.mLastDragVelocityTime = eventTime;
              throwController.mLastUserInputPosition.x = x;
              throwController.mLastUserInputPosition.y = y;
            }
          }
          break;
        default:
          break;
      }

      switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
          float x = ev.getX();
          float y = ev.getY();
          viewportController.sharedViewport.copyTo(viewportController.viewport);
          // A new touch stops any running fling, so the finger takes over the view.
          if (viewportController.throwController.isThrowActive()) {
            viewportController.stopThrow();
          }
          viewportController.screenXDown = x;
          viewportController.screenYDown = y;
          viewportController.translateXDown = viewportController.viewport.translateX;
          viewportController.translateYDown = viewportController.viewport.translateY;
          viewportController.zoomDown = viewportController.viewport.zoom;
          viewportController.status = ViewportController.SCROLLING;
          eventWasHandled = true;
          break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          // Only a scroll that just started a throw hands off to throwListener. Continuous mode
          // keeps frames coming while the throw animates. Any other release ends the gesture.
          if (viewportController.status == ViewportController.SCROLLING
              && viewportController.throwController.isThrowActive()) {
            viewportController.status = ViewportController.SCROLLING;
            viewportController.scheduler.addListener(viewportController.throwListener);
            viewportController.scheduler.setContinousMode(true);
          } else {
            viewportController.status = ViewportController.NONE;
          }
          eventWasHandled = true;
          break;
        case MotionEvent.ACTION_MOVE:
          if (viewportController.status == ViewportController.ZOOMING) {
            viewportController.sharedViewport.copyTo(viewportController.viewport);
            // Zoom is measured against the finger spacing when the pinch began. Going from 200 to
            // 300 px gives a scale of 1.5, so a starting zoom of 2 becomes 3. After clamping, the
            // scale is recomputed so the pivot math uses the zoom that was actually applied.
            float scale = ViewportController.getPinchDistance(ev) / viewportController.zoomStartingDistance;
            viewportController.viewport.zoom = viewportController.zoomDown * scale;
            if (viewportController.panoMeta != null) {
              viewportController.viewport.clampZoom(viewportController.panoMeta);
              scale = viewportController.viewport.zoom / viewportController.zoomDown;
            }
            float screenWidth = (int) viewportController.viewport.screenWidth;
            float screenHeight = (int) viewportController.viewport.screenHeight;
            float xScale = viewportController.viewport.getXScale();
            float yScale = viewportController.viewport.getYScale();
            // Zoom around the point that was under the pinch center when the pinch started.
            float pivotX = -(viewportController.pinchCenterDown.x / screenWidth - 0.5F) / xScale
                + viewportController.translateXDown;
            float pivotY = -(viewportController.pinchCenterDown.y / screenHeight - 0.5F) / yScale
                + viewportController.translateYDown;
            float zoomedX = pivotX + (viewportController.translateXDown - pivotX) * scale;
            float zoomedY = scale * (viewportController.translateYDown - pivotY) + pivotY;
            // Pan along with the movement of the pinch center.
            PointF pinchCenter = new PointF();
            ViewportController.getPinchCenter(ev, pinchCenter);
            // The movement of the pinch center, converted from pixels to translation units, is
            // added as a pan.
            float panX = (viewportController.pinchCenterDown.x - pinchCenter.x) / (screenWidth * xScale);
            float panY = (viewportController.pinchCenterDown.y - pinchCenter.y) / (screenHeight * yScale);
            viewportController.viewport.setTranslation(panX + zoomedX, zoomedY + panY);
            if (viewportController.panoMeta != null) {
              viewportController.viewport.clampTranslation(viewportController.panoMeta);
            }
            // Publishes the result to the shared viewport that the renderer reads.
            viewportController.sharedViewport.copyFrom(viewportController.viewport);
          } else if (viewportController.status == ViewportController.SCROLLING) {
            viewportController.onScroll(ev.getX(), ev.getY());
          }
          eventWasHandled = true;
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          // A second finger switches to zooming. The spacing, center, translation and zoom are
          // captured here as the baseline for every later zoom move.
          viewportController.zoomStartingDistance = ViewportController.getPinchDistance(ev);
          ViewportController.getPinchCenter(ev, viewportController.pinchCenterDown);
          viewportController.translateXDown = viewportController.viewport.translateX;
          viewportController.translateYDown = viewportController.viewport.translateY;
          viewportController.zoomDown = viewportController.viewport.zoom;
          viewportController.status = ViewportController.ZOOMING;
          eventWasHandled = true;
          break;
        default:
          eventWasHandled = false;
          break;
      }
    }
    // Any handled event marks user interaction and asks for one frame.
    if (eventWasHandled) {
      userInteracted = true;
      scheduler.requestRender();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Azimuth angle of current view (in degrees)
   */
  public final float getViewHeadingDeg() {
    // translateX is read as a fraction of a full turn, so 0.25 gives 90 degrees.
    return viewport.translateX * 360;
  }

  public final void maybeInitializeViewport() {
    // This is a no-op until there is a size and metadata. It can be called again after panoMeta is
    // set, and it fits the view only once.
    if (viewportInitialized ||
        getWidth() == 0 ||
        getHeight() == 0 ||
        panoMeta == null) {
      return;
    }
    viewport.imageWidth = panoMeta.fullPanoWidthPixels;
    viewport.imageHeight = panoMeta.fullPanoHeightPixels;
    float croppedWidthFraction = (float) panoMeta.croppedAreaImageWidthPixels /
        (float) panoMeta.fullPanoWidthPixels;
    // Zooms so the cropped width fills the view. With a cropped fraction of 0.5 and an x scale of
    // 1, the zoom is 2.
    viewport.zoom = 1 / (croppedWidthFraction * viewport.getXScale());
    // Centers the view on the middle of the crop bounds.
    viewport.setTranslation(
        (panoMeta.getCropLeft() + panoMeta.getCropRight()) / 2f,
        (panoMeta.getCropTop() + panoMeta.getCropBottom()) / 2f);
    viewportInitialized = true;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    viewport.screenWidth = w;
    viewport.screenHeight = h;
    // The screen size must be stored first, because both the fit and the clamps depend on it.
    // Clamping after every resize keeps the zoom and translation valid for the new size.
    maybeInitializeViewport();
    if (panoMeta != null) {
      viewport.clampZoom(panoMeta);
      viewport.clampTranslation(panoMeta);
    }
  }
}
