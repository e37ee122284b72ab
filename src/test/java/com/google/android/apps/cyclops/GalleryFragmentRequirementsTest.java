/*
 * Fakes the device's hardware through Robolectric shadows, shows a GalleryFragment inside a plain
 * AppCompatActivity, and checks how its capture button looks and what a click does. Each test adds
 * its sensor and camera before the fragment is attached, because the button is set up when the
 * fragment resumes. A gyroscope with a back camera gives a fully opaque button that asks for the
 * camera permission. A front camera alone gives a half-transparent button that shows a toast.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.vr.cyclops.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The capture requirements (a gyroscope, a back camera) deciding the gallery's capture button. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentRequirementsTest {
  private AppCompatActivity activity;

  @Before
  public void setUp() {
    // Sets the ABI list that Build reports to a single arm64-v8a entry before the activity is
    // built, so the host's defaults play no part.
    ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
    // setup() takes the activity through create, start and resume, so a fragment added later moves
    // straight to resumed.
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  private void addGyroscope() {
    SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
  }

  private void addCamera(int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    // The camera always gets id 0, so each test sees exactly the one camera it added.
    ShadowCamera.addCameraInfo(0, info);
  }

  /** Shows the gallery, which sets its capture button up on resume. */
  private View resumeGalleryCaptureButton() {
    GalleryFragment fragment = new GalleryFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    // commitNow attaches the fragment synchronously; idling the main looper then runs anything it
    // posted, so the button is in its final state before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    return fragment.getView().findViewById(R.id.gallery_capture_button);
  }

  @Test
  public void withAGyroscopeAndABackCameraTheButtonAsksForTheCamera() {
    addGyroscope();
    addCamera(Camera.CameraInfo.CAMERA_FACING_BACK);

    View captureButton = resumeGalleryCaptureButton();
    // A delta of 0 requires exactly 1.0.
    assertEquals(1.0f, captureButton.getAlpha(), 0);
    captureButton.performClick();
    // The click must lead to a permission request whose first entry is CAMERA.
    assertEquals(Manifest.permission.CAMERA,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test
  public void withOnlyAFrontCameraTheButtonIsDimmedAndSaysWhy() {
    addGyroscope();
    addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);

    View captureButton = resumeGalleryCaptureButton();
    assertEquals(0.5f, captureButton.getAlpha(), 0);
    captureButton.performClick();
    assertEquals(activity.getString(R.string.error_requirements_not_met),
        ShadowToast.getTextOfLatestToast());
  }
}
