/*
 * Drives MainActivity under Robolectric along three paths: a plain launch, a launch with a
 * gallery-page intent, and a capture session turned to landscape. Each test builds the activity
 * with setup(), which runs it through create, start and resume. It then idles the main looper so
 * posted work, such as fragment transactions, has run before the assertions read fragment
 * visibility. The rotation test prepares shadows for the ABI list, the camera, the sensors and the
 * camera permission before the activity is built, so they are in place when the capture button is
 * tapped.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.google.android.apps.cyclops.capture.CameraRenderer;
import com.google.android.apps.cyclops.capture.CaptureGLSurfaceView;
import com.google.android.apps.cyclops.capture.FragmentState;
import com.google.vr.cyclops.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen starts from behind the Play services check (the account drawer gets no client)
 * on the gallery, and its capture button refuses on a device without a gyroscope; turned sideways,
 * the capture screen leaves capturing and Back returns to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsOnTheGalleryAndRefusesCaptureWithoutAGyroscope() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling runs what setup() posted to the main looper; without it the fragment states checked
    // next may not have settled yet.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(null, activity.switcher.client);
    assertTrue(activity.galleryFragment.isVisible());
    assertTrue(activity.captureFragment.isHidden());
    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.gallery_toolbar);
    assertNotNull(toolbar.getMenu().findItem(R.id.action_cardboard));

    // No gyroscope was added to the shadow SensorManager here, so the click ends in the toast
    // checked below and the capture fragment stays out of view.
    activity.findViewById(R.id.gallery_capture_button).performClick();
    assertEquals(activity.getString(R.string.error_requirements_not_met),
        ShadowToast.getTextOfLatestToast());
    assertFalse(activity.captureFragment.isVisible());
  }

  @Test
  public void aPageIntentOpensThatTabEvenWhenItIsEmpty() {
    // Page 0 is the first tab; the check holds that the pager lands there even though no photos
    // exist in this test.
    Intent page = MainActivity.createViewPageIntent(RuntimeEnvironment.getApplication(), 0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, page).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0, activity.galleryFragment.viewPager.getCurrentItem());
  }

  @Test
  public void sidewaysTheCaptureScreenIsInItsLandscapeStateAndBackReturnsToTheGallery()
      throws InterruptedException {
    // A supported ABI, a back-facing camera, an accelerometer, a gyroscope and the CAMERA
    // permission are all set before the activity is built, so the capture button gets past the
    // requirement check that shows the toast in the first test.
    ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, info);
    // Camera 0 is opened only to set its horizontal view angle and is released right away, leaving
    // it free for the capture screen to open.
    Camera camera = Camera.open(0);
    camera.getParameters().set("horizontal-view-angle", "60");
    camera.release();
    Context context = RuntimeEnvironment.getApplication();
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    activity.findViewById(R.id.gallery_capture_button).performClick();
    // idleFor advances the looper clock by one second, so posts delayed during the switch to
    // capture also run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(activity.captureFragment.isVisible());
    // The camera opens, and the test as the GL thread starts its preview.
    CameraRenderer renderer =
        ((CaptureGLSurfaceView) activity.findViewById(R.id.capture_view)).cameraRenderer;
    // The preview appears off the main thread, so the test polls for up to 1000 × 10 ms, about ten
    // seconds, and the assertion below fails if it never shows.
    for (int i = 0; i < 1000 && renderer.cameraPreview == null; i++) {
      Thread.sleep(10);
    }
    assertNotNull(renderer.cameraPreview);
    // No GL thread runs under Robolectric, so the test calls the renderer's surface callbacks
    // itself, with null for the GL objects and a 480 × 640 portrait surface.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 480, 640);

    // Adding the land qualifier changes the resources' configuration; configurationChange then
    // hands a copy of it to the activity as a runtime rotation would.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange(new Configuration(context.getResources().getConfiguration()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(FragmentState.LANDSCAPE, activity.captureFragment.captureModel.state);
    assertTrue(activity.captureFragment.isVisible());

    // Back from the capture screen goes to the gallery rather than finishing the activity.
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.galleryFragment.isVisible());
    assertTrue(activity.captureFragment.isHidden());
  }
}
