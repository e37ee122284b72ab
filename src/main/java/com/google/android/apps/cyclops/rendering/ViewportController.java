/*
 * Turns touch gestures into viewport changes. onScroll converts finger movement since the gesture
 * start into an image-space translation on a private Viewport, clamps it to the pano crop when
 * panoMeta is set, and then publishes it to the shared Viewport. The shared viewport is read and
 * written only through its synchronized copy methods. stopThrow halts a fling by leaving
 * continuous rendering, detaching the frame listener and resetting status. The static pinch
 * helpers measure the distance and midpoint of two fingers from a MotionEvent.
 */
package com.google.android.apps.cyclops.rendering;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.android.gms.internal.RenderScheduler;

/**
 * Takes user input and sends directly to Viewport for basic scrolling and zooming image.
 */
public final class ViewportController {
    /** Touch modes of {@link #status}. */
    public static final int NONE = 0;
    public static final int SCROLLING = 1;
    public static final int ZOOMING = 2;

    public final Viewport viewport;  // Viewport local to this controller.
    public final Viewport sharedViewport;  // Shared Viewport, accessed through synchronized copies.

    public final RenderScheduler scheduler;

    public PanoMeta panoMeta;

    /**
     * onScroll measures from these gesture-start values, so each call recomputes the translation
     * from the start instead of adding per-event steps.
     */
    public float screenXDown;
    public float translateXDown;
    public float screenYDown;
    public float translateYDown;
    public float zoomDown;
    public float zoomStartingDistance;  // Distance between two fingers at start of pinch.
    public final PointF pinchCenterDown = new PointF();  // Position between two fingers.

    public int status = ViewportController.NONE;

    public final ThrowController throwController = new ThrowController();
    public final Scheduler.DrawFrameListener throwListener = new Scheduler.DrawFrameListener(this);

    public ViewportController(Viewport viewport, RenderScheduler scheduler) {
        this.viewport = new Viewport();
        this.sharedViewport = viewport;
        this.scheduler = scheduler;
    }

    protected final void onScroll(float x, float y) {
        sharedViewport.copyTo(viewport);  // Get local copy to read dimensions from.
        // Dividing the pixel distance by screen size times scale gives image units. With a width
        // of 1000 and an X scale of 2, a 500 px drag moves 0.25, which is subtracted so the image
        // follows the finger. The screen size is truncated to int first.
        float translateXMove = (x - this.screenXDown) / ((int) viewport.screenWidth * viewport.getXScale());
        float translateYMove = (y - this.screenYDown) / ((int) viewport.screenHeight * viewport.getYScale());
        viewport.setTranslation(
                this.translateXDown - translateXMove,
                this.translateYDown - translateYMove);

        if (this.panoMeta != null) {
            viewport.clampTranslation(this.panoMeta);
        }
        // The shared viewport is written only after clamping, so it never receives an unclamped
        // translation from here.
        sharedViewport.copyFrom(viewport);
    }

    final void stopThrow() {
        // Rendering stops running continuously and the per-frame throw listener is removed before
        // the throw state is cleared.
        scheduler.setContinousMode(false);
        scheduler.removeListener(throwListener);
        throwController.stopThrow();
        this.status = ViewportController.NONE;
    }

    static float getPinchDistance(MotionEvent event) {
        // With fewer than two pointers there is no pinch, so the result is 0. Otherwise it is the
        // straight-line distance between pointers 0 and 1, for example 5 for offsets of 3 and 4.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    static void getPinchCenter(MotionEvent event, PointF dest) {
        if (event.getPointerCount() < 2) {
            // A single pointer falls back to that pointer's own position instead of a midpoint.
            dest.set(event.getX(), event.getY());
        } else {
            dest.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }
}
