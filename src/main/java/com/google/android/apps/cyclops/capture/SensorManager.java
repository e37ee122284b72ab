package com.google.android.apps.cyclops.capture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.google.android.apps.cyclops.audio.AudioFocus;
import com.google.android.apps.cyclops.camera.Camera1Preview;
import com.google.android.apps.cyclops.camera.Camera2Preview;
import com.google.android.apps.cyclops.camera.Camera2PreviewUtils;
import com.google.android.apps.cyclops.camera.CameraPreview;
import com.google.android.apps.cyclops.gms.ConfigService;
import com.google.android.apps.cyclops.settings.Settings;

import java.util.concurrent.CountDownLatch;

/** 
 * Manage camera preview, sensor sampling etc during capture.
 */
public final class SensorManager implements SensorOpener {
  private Activity activity;
  private Settings settings;
  private CameraPreview cameraPreview = null;
  private AudioFocus audioFocus = null;
  private DevicePoseManager devicePoseManager = null;
  private ConfigService configService;

  public SensorOpenerListener listener = null;
  public CountDownLatch latch = null;

  public SensorManager(Activity activity) {
    this(activity, new Settings(activity));
  }

  private SensorManager(Activity activity, Settings settings) {
    this.activity = activity;
    this.settings = settings;
    this.configService = new ConfigService(activity);
  }

  @Override
  public void setListener(SensorOpenerListener listener) {
    this.listener = listener;
  }

  /** Returns the preview view associated with this manager, after openAsync() is called. */
  @Override
  public CameraPreview getCameraPreview() {
    return cameraPreview;
  }

  /** Closes the camera, stops the sensors and releases the audio focus. */
  void close() {
    if (cameraPreview != null) {
      cameraPreview.release();
      cameraPreview = null;
    }
    if (devicePoseManager != null) {
      devicePoseManager.release();
      devicePoseManager = null;
    }
    // audioFocus is not set to null here, unlike the other two fields; a later open replaces it.
    if (audioFocus != null) {
      audioFocus.release();
    }
  }

  /** 
   * Opens the camera, starts the sensors and acquires the audio focus.
   * @return true if the camera opened successfully, false otherwise.
   */
  boolean open() {
    // Needs cameraPreview, set by openAsync. If the camera fails, sensors and audio focus are left
    // alone, and the result is false.
    if (!cameraPreview.open()) {
      return false;
    }
    // create new pose-estimator.
    android.hardware.SensorManager sensorManager =
        (android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    devicePoseManager = new DevicePoseManager(sensorManager,
        cameraPreview.getCameraOrientation(), settings.writeSensorEvents());
    devicePoseManager.start();

    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    AccessibilityManager accessibilityManager =
        (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
    audioFocus = new AudioFocus(audioManager, accessibilityManager);
    audioFocus.acquire();

    // Update the display orientation.
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    cameraPreview.setDisplayOrientation(wm.getDefaultDisplay().getRotation());
    return true;
  }

  /**
   * Get DevicePoseManager to update fused orientation. May be null if camera hasn't started yet.
   */
  @Override
  public DevicePoseManager getDevicePoseManager() {
    return devicePoseManager;
  }

  /**
   * Waits for any earlier open or close to finish before starting, so at most one background task
   * runs at a time. The caller blocks while it waits.
   */
  @Override
  public synchronized void openAsync(final Runnable onCameraStart) {
    waitForLatch();
    // A fresh latch per task; the background runnable counts it down once it has finished, letting
    // the next openAsync or closeAsync go ahead.
    latch = new CountDownLatch(1);

    if (CameraPreview.IS_CAMERA2_SUPPORTED && useCamera2()
        && Camera2PreviewUtils.isHardwareLevelFullSupported(activity)) {
      // Use Camera2 on devices with full hardware level support.
      cameraPreview = new Camera2Preview(activity);
    } else if (Camera1Preview.numBackFacingCameras() > 1
        && CameraPreview.IS_CAMERA2_SUPPORTED) {
      // Use Camera2 whenever there is more than one back-facing camera.
      cameraPreview = new Camera2Preview(activity);
    } else {
      // Use Camera1 otherwise.
      cameraPreview =
          new Camera1Preview(configService.getFocusModeOverride());
    }
    // The callback is set before the background open begins, so it is in place when the preview
    // starts.
    cameraPreview.setStartPreviewCallback(onCameraStart);
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        // Runs on the AsyncTask pool. The listener is called from that thread, not the UI thread.
        boolean status = open();
        // Counted down before the listener is notified, so a listener that calls closeAsync does
        // not wait on this task.
        latch.countDown();
        if (listener != null) {
          listener.onSensorOpenComplete(status);
        }
      }
    });
  }

  @Override
  public synchronized void closeAsync() {
    waitForLatch();
    latch = new CountDownLatch(1);

    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        close();
        latch.countDown();
      }
    });
  }

  /**
   * Whether Camera2 may be chosen for a single back camera with full hardware level support; from
   * Android M on, earlier releases keep Camera1.
   */
  private static boolean useCamera2() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  private void waitForLatch() {
    if (latch != null) {
      try {
        latch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
