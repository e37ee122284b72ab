/*
 * Exercises Camera1Preview's tap to focus against Robolectric's camera. Before each test one back
 * camera is registered, with orientation 90 and a 60 degree horizontal view angle. Each test then
 * opens the preview, calls triggerFocus with a tap in 0..1 on each axis and reads the parameters
 * of the preview's private camera field. The expected rectangles show how a tap maps into the
 * camera's -1000..1000 focus space.
 */
package com.google.android.apps.cyclops.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Tap to focus through the camera1 preview, on Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class Camera1PreviewTest {

  @Before
  public void addBackCamera() {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    info.orientation = 90;
    ShadowCamera.addCameraInfo(0, info);
    // The camera's parameters, which the preview finds when it opens the camera, with a 60 degree
    // field of view.
    Camera camera = Camera.open(0);
    // The camera is opened and released here only so that these parameters are in place when the
    // preview opens it later.
    camera.getParameters().set("horizontal-view-angle", "60");
    camera.release();
  }

  @Test
  public void triggerFocusSetsAnAreaAroundTheTapAndFocuses() {
    Camera1Preview preview = new Camera1Preview();
    assertTrue(preview.open());
    assertTrue(preview.supportsAutoFocus());

    // Worked: x 0.25 becomes -1000 + 0.25 * 2000 = -500 and y 0.5 becomes 0, and a half side of
    // 200 around that gives the rectangle asserted below.
    preview.triggerFocus(0.25f, 0.5f);

    // The private field is read by name, so renaming camera in the preview breaks these tests.
    Camera camera = ReflectionHelpers.getField(preview, "camera");
    Camera.Parameters params = camera.getParameters();
    assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, params.getFocusMode());
    List<Camera.Area> areas = params.getFocusAreas();
    assertEquals(1, areas.size());
    // A 400-unit square around (-500, 0) in the camera's -1000..1000 focus space.
    assertEquals(new Rect(-700, -200, -300, 200), areas.get(0).rect);
    assertEquals(500, areas.get(0).weight);
    assertTrue(shadowOf(camera).hasRequestedAutoFocus());
  }

  @Test
  public void aTapAtTheEdgeIsClippedToTheFocusSpace() {
    Camera1Preview preview = new Camera1Preview();
    assertTrue(preview.open());

    // The tap (0, 1) maps to (-1000, 1000); the square around it would run from -1200 to -800 and
    // from 800 to 1200, and clipping cuts both to a 200-unit side.
    preview.triggerFocus(0f, 1f);

    Camera camera = ReflectionHelpers.getField(preview, "camera");
    assertEquals(new Rect(-1000, 800, -800, 1000),
        camera.getParameters().getFocusAreas().get(0).rect);
  }
}
