/*
 * Tests SensorManager's asynchronous open and close against Robolectric's camera, sensor and audio
 * shadows. openAsync reports once through the listener from another thread, and Completion turns
 * that into a latch and a status the test waits on. A camera1 back camera leads to Camera1Preview,
 * a full-level camera2 back camera to Camera2Preview, and no camera to failure with no pose
 * manager. Success also registers the pose manager for both sensors and takes transient audio
 * focus, and closeAsync undoes both and then counts down its own latch.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.google.android.apps.cyclops.camera.Camera1Preview;
import com.google.android.apps.cyclops.camera.Camera2Preview;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** Opening the camera and the sensors for the capture screen, on Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class SensorManagerTest {

  /** Collects the completion the opener reports from its background thread. */
  private static final class Completion implements SensorOpener.SensorOpenerListener {
    /**
     * Counted down once; the test waits at most 10 seconds, so a missing callback fails the test
     * rather than hanging it.
     */
    final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written on the opener's thread and read by the test once the latch has opened.
     */
    volatile boolean status;

    @Override
    public void onSensorOpenComplete(boolean status) {
      this.status = status;
      done.countDown();
    }
  }

  /**
   * JUnit builds a new instance for every test, so each test gets its own activity.
   */
  private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /**
   * Spelled out in full because the class under test is also called SensorManager; both pose
   * sensors are added so that opening can find them.
   */
  private android.hardware.SensorManager addSensors() {
    android.hardware.SensorManager sensors =
        (android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    return sensors;
  }

  @Test
  public void openAsyncOpensTheBackCameraAndThePoseSensorsAndReportsSuccess() throws Exception {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    info.orientation = 90;
    ShadowCamera.addCameraInfo(0, info);
    // Its field of view, which the preview reads when it opens the camera.
    Camera camera = Camera.open(0);
    camera.getParameters().set("horizontal-view-angle", "60");
    camera.release();
    android.hardware.SensorManager sensors = addSensors();

    SensorManager sensorManager = new SensorManager(activity);
    Completion completion = new Completion();
    sensorManager.setListener(completion);
    sensorManager.openAsync(null);

    assertTrue(completion.done.await(10, TimeUnit.SECONDS));
    assertTrue(completion.status);
    // One back camera and no camera2 device of full level: the camera1 preview, opened.
    assertTrue(sensorManager.getCameraPreview() instanceof Camera1Preview);
    // Camera 0 is the one back camera added above.
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    assertEquals(90, sensorManager.getCameraPreview().getCameraOrientation());
    // The pose manager listens to the accelerometer and the gyroscope.
    DevicePoseManager poseManager = sensorManager.getDevicePoseManager();
    assertNotNull(poseManager);
    assertTrue(shadowOf(sensors).hasListener(poseManager, poseManager.accel));
    assertTrue(shadowOf(sensors).hasListener(poseManager, poseManager.gyroscope));
    // The audio focus is taken for the capture.
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
        shadowOf(audio).getLastAudioFocusRequest().durationHint);

    // Closing stops the sensors and gives the focus back.
    sensorManager.closeAsync();
    // The manager's own latch, counted down once closing has finished.
    assertTrue(sensorManager.latch.await(10, TimeUnit.SECONDS));
    assertFalse(shadowOf(sensors).hasListener(poseManager));
    assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
  }

  @Test
  public void openAsyncOpensACamera2BackCameraOfFullLevel() throws Exception {
    // A camera2 back camera at full hardware level, with focal length, sensor size, orientation,
    // frame rate ranges and output sizes filled in so that it describes a complete camera.
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics shadowCharacteristics = shadowOf(characteristics);
    shadowCharacteristics.set(CameraCharacteristics.LENS_FACING,
        CameraCharacteristics.LENS_FACING_BACK);
    shadowCharacteristics.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    shadowCharacteristics.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS,
        new float[] {4.0f});
    shadowCharacteristics.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE,
        new SizeF(6.4f, 4.8f));
    shadowCharacteristics.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
    shadowCharacteristics.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
        new Range[] {new Range<>(15, 30), new Range<>(30, 30)});
    shadowCharacteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
        StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(640, 480)).build());
    CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    shadowOf(cameras).addCamera("0", characteristics);
    addSensors();

    SensorManager sensorManager = new SensorManager(activity);
    Completion completion = new Completion();
    sensorManager.setListener(completion);
    sensorManager.openAsync(null);

    assertTrue(completion.done.await(10, TimeUnit.SECONDS));
    assertTrue(completion.status);
    // The cast throws if a camera1 preview was chosen, so the choice of path is part of the check.
    Camera2Preview preview = (Camera2Preview) sensorManager.getCameraPreview();
    assertEquals(90, preview.getCameraOrientation());
    // The device opens on the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    // cameraDevice is read only after the looper has run the open.
    assertEquals("0", preview.cameraDevice.getId());
    assertNotNull(sensorManager.getDevicePoseManager());
  }

  @Test
  public void openAsyncReportsFailureWithoutACamera() throws Exception {
    // Sensors are present but no camera is registered, so opening fails on the camera.
    android.hardware.SensorManager sensors = addSensors();

    SensorManager sensorManager = new SensorManager(activity);
    Completion completion = new Completion();
    sensorManager.setListener(completion);
    sensorManager.openAsync(null);

    assertTrue(completion.done.await(10, TimeUnit.SECONDS));
    assertFalse(completion.status);
    // The sensors are left alone when the camera fails.
    assertEquals(null, sensorManager.getDevicePoseManager());
    // The empty listener list shows no sensor was registered.
    assertTrue(shadowOf(sensors).getListeners().isEmpty());
  }
}
