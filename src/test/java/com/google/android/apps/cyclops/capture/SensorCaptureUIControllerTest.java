/*
 * Drives SensorCaptureUIController with synthetic sensor events and tracker stats, and checks
 * which state update returns. A DevicePoseManager fed accelerometer and gyroscope events through
 * onSensorChanged supplies tilt, heading and roll. A MotionRateEstimator filled by observe
 * supplies the speed, and NoProgressCapture reports no progress. Each test starts upright with the
 * controller started, then pushes one quantity past its limit: tilt above 25 degrees, turning back
 * more than 30, a rate that first warns and then stops, or roll above 30.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.google.android.apps.cyclops.api.Capture;
import com.google.android.libraries.vision.opengl.Texture;
import com.google.vr.cyclops.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The tilt, backtracking, speed and roll rules that stop or warn during a capture. */
@RunWith(RobolectricTestRunner.class)
public class SensorCaptureUIControllerTest {
  /**
   * Standard gravity, so the accelerometer vectors below have the magnitude a resting phone reads.
   */
  private static final float G = SensorManager.GRAVITY_EARTH;

  /**
   * These sensors only label the events fed by hand; nothing registers them with a SensorManager
   * here.
   */
  private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
  /**
   * One clock for every event of a test, only ever increased, so timestamps never go backwards
   * between the tilt and turn helpers.
   */
  private long timestampNs = 1;
  private DevicePoseManager poseManager;
  private MotionRateEstimator motionRateEstimator;
  private SensorCaptureUIController controller;

  /** A capture that only reports its progress, which the controller passes to the progress bar. */
  private static final class NoProgressCapture implements Capture {
    @Override public void initialize(Texture texture, float processingScale) {}
    @Override public void setMetaData(float focalLength, int orientation, boolean frontFacing,
        int rotationSenseFlags, boolean recordRoll) {}
    @Override public void loadMetaData(String internalFolder) {}
    @Override public float[] loadGyro(String internalFolder) { return null; }
    @Override public void startCapture() {}
    @Override public boolean trackTexture(float[] translation, float[] rotation) { return false; }
    @Override public void getTrackerStats(TrackerStats stats) {}
    /**
     * Progress stays at zero, so it never changes between updates.
     */
    @Override public float getCaptureProgress() { return 0f; }
    @Override public Bitmap getPreview() { return null; }
    @Override public int stopCapture(String resultFilePath) { return 0; }
    @Override public void reset() {}
    @Override public void release() {}
  }

  @Before
  public void setUp() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    View root = activity.getLayoutInflater().inflate(R.layout.capture_fragment, null);
    poseManager = new DevicePoseManager(
        (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE), 0, false);
    motionRateEstimator = new MotionRateEstimator();
    controller = new SensorCaptureUIController(
        root, poseManager, motionRateEstimator, new NoProgressCapture(), false);
    // Held upright in portrait: gravity along the sensor's y axis.
    holdPitchedBy(0);
    // Started only after the upright gravity has settled, so the pose at the start is upright.
    controller.start(false);
  }

  /** Feeds gravity for the phone pitched back by the given degrees until the filter settles. */
  private void holdPitchedBy(double degrees) {
    // Worked: at 30 degrees gravity splits into y = G cos 30, about 8.49, and z = G sin 30, about
    // 4.90.
    double radians = Math.toRadians(degrees);
    // 500 events 10 ms apart: five simulated seconds of steady gravity.
    for (int i = 0; i < 500; i++) {
      poseManager.onSensorChanged(SensorEventBuilder.newBuilder()
          .setSensor(accelerometer)
          .setValues(new float[] {0f, (float) (G * Math.cos(radians)),
              (float) (G * Math.sin(radians))})
          .setTimestamp(timestampNs += 10000000L)
          .build());
    }
  }

  /** Feeds one second of gyroscope turning the phone about its upright axis by degrees. */
  private void turnBy(double degrees) {
    // 101 events: the first comes 1 ns after the previous event, then 100 follow 10 ms apart, so
    // the rate in radians per second about y lasts one second and turns the phone by the given
    // degrees.
    for (int i = 0; i <= 100; i++) {
      poseManager.onSensorChanged(SensorEventBuilder.newBuilder()
          .setSensor(gyroscope)
          .setValues(new float[] {0f, (float) Math.toRadians(degrees), 0f})
          .setTimestamp(timestampNs += i == 0 ? 1 : 10000000L)
          .build());
    }
  }

  private void observe(int count, float rate, int activeTracks) {
    TrackerStats stats = new TrackerStats();
    stats.featureMotionInPixels = rate;
    stats.numActiveTracks = activeTracks;
    // The same stats object is added count times; only its values matter.
    for (int i = 0; i < count; i++) {
      motionRateEstimator.addObservation(stats);
    }
  }

  @Test
  public void tiltOfMoreThan25DegreesStops() {
    holdPitchedBy(20);
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    holdPitchedBy(30);
    assertEquals(CaptureUIController.FAILURE_TOO_MUCH_TILT, controller.update());
  }

  @Test
  public void turningBackMoreThan30DegreesStops() {
    turnBy(40);
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    // The heading comes back as the sum of the turns so far, within a degree.
    assertEquals(40, controller.angleDegrees(), 1);
    turnBy(-25);
    // Back 25 from the farthest heading of 40 is within 30, so the capture goes on.
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    turnBy(-10);
    // Back 10 more makes 35 from the farthest heading, past 30.
    assertEquals(CaptureUIController.FAILURE_BACKTRACKING, controller.update());
  }

  @Test
  public void above20TheUserIsWarnedAndAbove45TheCaptureStops() {
    // Worked: 20 observations at 30 with 50 tracks smooth to a rate of 30 at full confidence,
    // above 20 but below 45, so the user is warned and the capture goes on.
    observe(20, 30f, 50);
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    assertTrue(controller.hadWarnings());

    // The warning is held for 20 observations before the rate is looked at again.
    observe(19, 100f, 50);
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    observe(1, 100f, 50);
    // Worked: after 20 observations at 100 the smoothed rate is about 100 - 70 * 0.8^20, roughly
    // 99, well past 45.
    assertEquals(CaptureUIController.FAILURE_TOO_FAST, controller.update());
  }

  @Test
  public void aFastRateWithLowConfidenceIsIgnored() {
    // 20 of 50 tracks gives a confidence of 0.4, and at that confidence a rate of 100 neither
    // warns nor stops.
    observe(20, 100f, 20);
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    assertFalse(controller.hadWarnings());
  }

  @Test
  public void rollOfMoreThan30DegreesStops() {
    // Roll is written straight into the pose manager; 30 still captures and 31 fails, so the limit
    // is a strict greater-than.
    poseManager.recentRollInDegrees = 30;
    assertEquals(CaptureUIController.CAPTURING, controller.update());
    poseManager.recentRollInDegrees = 31;
    assertEquals(CaptureUIController.FAILURE_TOO_MUCH_ROLL, controller.update());
  }
}
