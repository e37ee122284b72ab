/*
 * Checks that CameraRenderer leaves the start of the camera preview to the GL thread.
 * setCameraPreview only queues one PreviewStartTask. Running that task starts the camera1 preview,
 * fires the preview's start callback and hands the frame size, the camera orientation and the
 * surface size to a registered PreviewRenderer. GlThreadView takes the place of the GL thread: it
 * keeps queued events in a list that the test runs by hand.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.google.android.apps.cyclops.camera.Camera1Preview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The camera preview started on the GL thread through PreviewStartTask. */
@RunWith(RobolectricTestRunner.class)
public class CameraRendererTest {

  /** Keeps the queued GL events, to be run as the GL thread would. */
  private static final class GlThreadView extends GLSurfaceView {
    /**
     * Queued events in the order they came, run only when the test calls them.
     */
    final List<Runnable> events = new ArrayList<>();

    GlThreadView(Context context) {
      super(context);
    }

    @Override
    public void queueEvent(Runnable r) {
      events.add(r);
    }

    /**
     * Render requests are dropped, since no surface is ever drawn in this test.
     */
    @Override
    public void requestRender() {}
  }

  @Test
  public void setCameraPreviewStartsThePreviewIntoTheRenderersTexture() {
    // The same fake back camera as in the camera tests: orientation 90, and a 60 degree view angle
    // set before the preview opens it.
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    info.orientation = 90;
    ShadowCamera.addCameraInfo(0, info);
    Camera opened = Camera.open(0);
    opened.getParameters().set("horizontal-view-angle", "60");
    opened.release();
    Camera1Preview cameraPreview = new Camera1Preview();
    assertTrue(cameraPreview.open());
    // With the display orientation at 0, the 90 the preview renderer receives can only come from
    // the camera info.
    cameraPreview.setDisplayOrientation(0);
    // A one-element array, so the anonymous Runnable can set a flag the test reads afterwards.
    final boolean[] started = new boolean[1];
    cameraPreview.setStartPreviewCallback(new Runnable() {
      @Override
      public void run() {
        started[0] = true;
      }
    });

    GlThreadView view = new GlThreadView(RuntimeEnvironment.getApplication());
    CameraRenderer renderer = new CameraRenderer(view);
    PreviewRenderer previewRenderer = new PreviewRenderer();
    // Registered before the surface callbacks and before setCameraPreview, so the processor is in
    // place when the sizes and the preview metadata are passed on.
    renderer.addCameraProcessor(previewRenderer);
    // No GL10 or EGLConfig is passed; the test has no real GL context.
    renderer.onSurfaceCreated(null, null);
    // A 1080x1920 portrait surface, which comes back below as the preview renderer's viewport.
    renderer.onSurfaceChanged(null, 1080, 1920);

    renderer.setCameraPreview(cameraPreview);
    // Nothing starts until the GL thread runs the task.
    assertFalse(started[0]);
    assertEquals(1, view.events.size());
    assertTrue(view.events.get(0) instanceof PreviewStartTask);
    view.events.get(0).run();

    assertTrue(started[0]);
    Camera camera = ReflectionHelpers.getField(cameraPreview, "camera");
    assertTrue(shadowOf(camera).isPreviewing());
    // The preview renderer got the camera's frame size and the surface size.
    Camera.Size previewSize = camera.getParameters().getPreviewSize();
    assertEquals(previewSize.width, previewRenderer.meta.width);
    assertEquals(previewSize.height, previewRenderer.meta.height);
    assertEquals(90, previewRenderer.meta.orientation);
    assertEquals(1080, previewRenderer.viewportWidth);
    assertEquals(1920, previewRenderer.viewportHeight);
  }
}
