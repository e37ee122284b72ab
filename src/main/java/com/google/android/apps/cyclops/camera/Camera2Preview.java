/*
 * Picks the back camera with the widest view, chooses a preview size and frame-rate range for it,
 * and then runs an asynchronous Camera2 preview whose camera, session and capture callbacks all
 * arrive on a main-looper Handler. open() only requests the device. onOpened builds two request
 * builders, one for auto preview and one for manual exposure, while startPreview(texture) posts
 * creation of the Surface. Whichever of those two finishes second calls startPreview(), which
 * creates the capture session, and onConfigured then starts the repeating preview request.
 * enterCaptureMode and exitCaptureMode switch the auto-exposure and white-balance locks, and may
 * switch to a manual burst derived from the exposure recorded by the preview callback. closeCamera
 * tears down the session, the surface targets and the device, and clears cameraOpened so that late
 * callbacks do nothing.
 */
package com.google.android.apps.cyclops.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.google.android.apps.cyclops.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A helper class for the Camera2 API.
 *
 * This class tracks the Surface/SurfaceTexture from the GUI, opens the camera
 * and starts the preview.
 */
public final class Camera2Preview implements CameraPreview {

  public static final Log.Tag TAG = new Log.Tag("Camera2Preview");

  private CameraManager cameraManager;
  /**
   * Holds the selected id and characteristics; id is null when no back camera exists, in which
   * case previewSize stays null and open() returns false.
   */
  private Camera2PreviewUtils.CameraIdAndCharacteristics camera;
  private Size previewSize;
  private int displayOrientation;
  /**
   * First listed focal length in mm; it is written into every request and used for the 35 mm
   * equivalent.
   */
  private float physicalFocalLength;
  private Range<Integer> selectedFpsRange;
  public CameraDevice cameraDevice;
  /**
   * Auto exposure and white balance builder used for the normal repeating preview; it is rebuilt
   * for every opened device, and it and the manual builder are either both set or both null.
   */
  private CaptureRequest.Builder previewRequestBuilder;
  // Preview Builder with manual exposure and white balance.
  private CaptureRequest.Builder manualExposureRequestBuilder;
  /**
   * Written only by the preview capture callback on FULL-level hardware; elsewhere they stay 0, so
   * the manual-exposure branch (exposure above 8 ms) is never taken.
   */
  public long recentExposureTimeNs;
  public int recentSensitivity;
  /**
   * Non-null once a preview surface has been created; closeCamera removes it from both builders
   * and clears it, which lets a later startPreview(texture) create a new one.
   */
  public Surface currentSurface;
  /**
   * One-shot hook, run on the caller's thread and cleared by the next startPreview(texture).
   */
  private Runnable startPreviewCallback;

  /**
   * Camera device, session and capture callbacks, as well as the posted preview start, all run on
   * the main thread through this handler.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set before the open request and cleared by closeCamera; openCameraDevice and the posted
   * preview start both check it to detect a release that happened in between.
   */
  public boolean cameraOpened;

  /**
   * Every outcome other than onOpened goes through closeCameraDevice, which only closes a stale
   * device and leaves the current state alone when the device is not the current one.
   */
  private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(CameraDevice cameraDevice) {
      openCameraDevice(cameraDevice);
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
      closeCameraDevice(camera, "Camera disconnected");
    }

    @Override
    public void onError(CameraDevice camera, int error) {
      closeCameraDevice(camera, "Camera error: " + error);
    }

    @Override
    public void onClosed(CameraDevice camera) {
      closeCameraDevice(camera, "Camera closed");
    }
  };
  /**
   * Assigned only in onConfigured; while it is null, triggerFocus and
   * enableAutoWhiteBalanceAndExposure return without doing anything.
   */
  public CameraCaptureSession captureSession;
  private CameraCaptureSession.StateCallback captureSessionCallback =
      new CameraCaptureSession.StateCallback() {
    @Override
    public void onConfigured(CameraCaptureSession capSession) {
      Log.d(TAG, "Capture session configured");

      // The device may have been closed between createCaptureSession and configuration; in that
      // case the session is not kept.
      if (cameraDevice == null) {
        Log.e(TAG, "Camera is closed before CameraCaptureSession.onConfigured");
        return;
      }

      captureSession = capSession;
      // No settle callback is passed here; this only starts the normal auto preview.
      setPreviewRepeatingRequestWithImmediateCallback(null);
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
      closeCamera("configuration failed", null);
    }

    @Override
    public void onClosed(CameraCaptureSession session) {
      Log.d(TAG, "Session closed");
    }
  };

  public Camera2Preview(Context context) {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    camera = Camera2PreviewUtils.selectCamera(cameraManager);
    if (camera.id == null) {
      previewSize = null;
      return;
    }

    StreamConfigurationMap configMap = camera.characteristics.get(
        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    PreviewSizeChooser.Options options = new PreviewSizeChooser.Options();
    options.capture4k = false;
    // Ratio of focal length to sensor width, for example 4.0 mm / 5.0 mm = 0.8; it is the same
    // ratio that selectCamera minimized.
    options.focalLengthOverWidth = camera.characteristics.get(
        CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[0]
        / camera.characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE).getWidth();
    previewSize = PreviewSizeChooser
        .choose(configMap.getOutputSizes(SurfaceTexture.class), options);

    physicalFocalLength = camera.characteristics.get(
        CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[0];
    // Reads camera.characteristics, so it must run after the camera has been selected.
    selectPreviewFps();
  }

  /**
   * Closes the given camera device.
   *
   * @param camera The camera to close
   */
  synchronized void closeCameraDevice(CameraDevice camera, String message) {
    // A device other than the current one is only closed, so the current device and its state
    // stay as they are.
    if (camera != cameraDevice) {
      camera.close();
      return;
    }
    closeCamera(message, null);
  }

  /**
   * Closes all camera references.
   *
   * @param why A desription of why the camera is being closed, for debug messages.
   */
  synchronized void closeCamera(String why, Throwable cause) {
    // The repeating request is stopped and the session closed before the device; exceptions are
    // only logged, so the rest of the teardown still runs.
    if (captureSession != null) {
      try {
        captureSession.stopRepeating();
        captureSession.close();
      } catch (CameraAccessException | IllegalStateException e) {
        Log.e(TAG, "Exception closing capture session: ", e);
      }
      captureSession = null;
    }
    // The manual builder is dereferenced without its own check because openCameraDevice sets both
    // builders together or nulls both.
    if (currentSurface != null && previewRequestBuilder != null) {
      previewRequestBuilder.removeTarget(currentSurface);
      manualExposureRequestBuilder.removeTarget(currentSurface);
      currentSurface = null;
    }
    if (cameraDevice != null) {
      cameraDevice.close();
      cameraDevice = null;
    }
    // With this flag cleared, a device that opens later is closed immediately and pending posted
    // preview starts skip.
    cameraOpened = false;
    Log.logger.d(TAG.toString(), "Close camera: " + why, cause);
  }

  @Override
  public synchronized boolean open() {
    if (camera.id == null) {
      return false;
    }

    try {
      Log.d(TAG, "Opening camera with id : " + camera.id + "...");
      // Set before openCamera so onOpened passes its cameraOpened check. closeCamera clears the
      // flag, so a device that opens after release is closed.
      cameraOpened = true;
      cameraManager.openCamera(camera.id, cameraStateCallback, handler);
      return true;
    } catch (CameraAccessException | SecurityException e) {
      Log.e(TAG, "Exception opening camera", e);
    }
    return false;
  }

  @Override
  public void release() {
    Log.i(TAG, "Shutting down camera...");
    closeCamera("Normal camera closure", null);
  }

  @Override
  public synchronized void startPreview(final SurfaceTexture texture) {
    if (texture == null) {
      Log.e(TAG, "Started preview without a surface!");
      return;
    }

    texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
    Log.i(TAG, "Starting camera preview...");
    if (startPreviewCallback != null) {
      startPreviewCallback.run();
      startPreviewCallback = null;
    }

    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!cameraOpened) {
          Log.d(TAG, "Skip startPreview because the camera is already closed.");
          return;
        }
        // An existing surface makes repeated calls no-ops until closeCamera clears it.
        if (currentSurface != null) {
          return;
        }

        Log.d(TAG, "Starting camera preview in the main thread...");

        currentSurface = new Surface(texture);
        startPreview();
      }
    });
  }

  /**
   * Called both from the posted runnable and from openCameraDevice, so it proceeds only when the
   * device, the builders and the surface are all present and no session exists yet.
   */
  synchronized void startPreview() {
    if (cameraDevice == null || previewRequestBuilder == null) {
      Log.e(TAG, "Starting preview without opening camera!");
      return;
    } else if (captureSession != null) {
      Log.d(TAG, "Capture session already exists");
      return;
    }

    // Both builders target the single session output, so either one can be submitted to the
    // session.
    previewRequestBuilder.addTarget(currentSurface);
    manualExposureRequestBuilder.addTarget(currentSurface);

    try {
      cameraDevice.createCaptureSession(Collections.singletonList(currentSurface),
          captureSessionCallback, handler);
    } catch (CameraAccessException e) {
      closeCamera("Exception creating capture session", e);
    }
  }

  @Override
  public synchronized void setStartPreviewCallback(Runnable callback) {
    startPreviewCallback = callback;
  }

  @Override
  public synchronized void enterCaptureMode(boolean enableAeLock, Runnable onSettled) {
    enableAutoWhiteBalanceAndExposure(false /* enableAwb */, !enableAeLock /* enableAe */,
        onSettled);
  }

  @Override
  public synchronized void exitCaptureMode() {
    // Unlocks both and resubmits the auto preview request, which replaces any manual burst.
    enableAutoWhiteBalanceAndExposure(true /* enableAwb */, true /* enableAe */, null);
  }

  @Override
  public void setDisplayOrientation(int rotation) {
    int cameraOrientation = getCameraOrientation();
    int degrees = rotation * 90;

    // Adding 360 keeps the result non-negative: with a sensor at 90 and rotation 1 the result is
    // (90 - 90 + 360) % 360 = 0, and with rotation 3 it is (90 - 270 + 360) % 360 = 180.
    displayOrientation = (cameraOrientation - degrees + 360) % 360;
  }

  @Override
  public int getPreviewWidth() {
    return previewSize.getWidth();
  }

  @Override
  public int getPreviewHeight() {
    return previewSize.getHeight();
  }

  @Override
  public int getCameraOrientation() {
    return camera.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
  }

  @Override
  public float getFocalLength35mm() {
    // For example, 4.0 mm over a 5.6 mm wide sensor gives 36 * 4 / 5.6 ≈ 25.7 mm.
    SizeF sensorSize = camera.characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
    // Scaled to the 36 mm width of a full-frame sensor.
    return (36.f * physicalFocalLength) / sensorSize.getWidth();
  }

  @Override
  public int getDisplayOrientation() {
    return displayOrientation;
  }

  /**
   * @return whether the front camera is selected.
   */
  @Override
  public boolean getFrontFacing() {
    // selectCamera only accepts back-facing cameras, so this is constant.
    return false;
  }

  @Override
  public boolean supportsAutoFocus() {
    // Only CONTROL_AF_MODE_AUTO counts; a null list means no modes are reported.
    int[] afModes = camera.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
    if (afModes == null) {
      return false;
    }

    for (int mode : afModes) {
      if (mode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void triggerFocus(float x, float y) {
    if (cameraDevice == null || captureSession == null) {
      return;
    }

    Rect sensorSize = camera.characteristics.get(
        CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    int w = sensorSize.width(), h = sensorSize.height();
    // AF box size; hardcoded 20% for now.
    int boxWidth = w * 20 / 100;
    int boxHeight = h * 20 / 100;
    int left = Math.max(0, (int) (w * x) - boxWidth / 2);
    int top = Math.max(0, (int) (h * y) - boxHeight / 2);
    MeteringRectangle box = new MeteringRectangle(left, top, boxWidth, boxHeight,
        MeteringRectangle.METERING_WEIGHT_MAX / 2);
    Log.d(TAG, "Tap to focus at " + box);

    // AF regions are set only when the device supports at least one AF region; the AUTO mode and
    // the trigger are set regardless.
    if (camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
      previewRequestBuilder.set(
          CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{box});
    }
    previewRequestBuilder.set(
        CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
    previewRequestBuilder.set(
        CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
    // The START trigger is sent in a single capture and then reset to IDLE, so the repeating
    // request set below does not restart the focus scan on every frame.
    try {
      captureSession.capture(previewRequestBuilder.build(), null, handler);
    } catch (CameraAccessException e) {
      Log.e(TAG, "Exception trying to trigger AF: ", e);
    }
    previewRequestBuilder.set(
        CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    // Switches the manual builder to AUTO as well, so a later manual burst does not go back to the
    // fixed focus set in configureCaptureRequest.
    manualExposureRequestBuilder.set(
        CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
    setPreviewRepeatingRequestWithImmediateCallback(null);
  }

  /**
   * Runs from onOpened; if release happened first, the new device is closed at once.
   */
  synchronized void openCameraDevice(CameraDevice cameraDevice) {
    if (!cameraOpened) {
      cameraDevice.close();
      return;
    }
    this.cameraDevice = cameraDevice;
    Log.d(TAG, "Succesfully opened camera " + this.cameraDevice.getId());

    // Create a new request builder for every opened camera.
    Log.d(TAG, "Configuring capture request...");
    try {
      previewRequestBuilder = this.cameraDevice.createCaptureRequest(
          CameraDevice.TEMPLATE_RECORD);
      manualExposureRequestBuilder = this.cameraDevice.createCaptureRequest(
          CameraDevice.TEMPLATE_RECORD);
      configureCaptureRequest(previewRequestBuilder);
      configureCaptureRequest(manualExposureRequestBuilder);
    } catch (CameraAccessException e) {
      Log.e(TAG, "Exception creating request builder: ", e);
      previewRequestBuilder = null;
      manualExposureRequestBuilder = null;
    }

    // The surface arrived before the device, so the preview that the posted runnable could not
    // start is started here.
    if (currentSurface != null) {
      Log.i(TAG, "Surface set before opening camera");
      startPreview();
    }
  }

  /**
   * Applies identical settings to both builders: the selected fps range, the focal length, auto
   * control and auto white balance without lock, and auto exposure without lock.
   */
  private void configureCaptureRequest(CaptureRequest.Builder requestBuilder) {
    requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, selectedFpsRange);
    requestBuilder.set(CaptureRequest.LENS_FOCAL_LENGTH, physicalFocalLength);
    requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

    requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
    requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);

    // Autofocus off; focus fixed at the hyperfocal distance if known, otherwise at infinity.
    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
    Float focus_distance =
        camera.characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
    if (focus_distance != null) {
      requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focus_distance);
    } else {
      // LENS_FOCUS_DISTANCE is in diopters, so 0 means focus at infinity.
      requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, (float) (0.));
    }

    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
    requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);

    // Stabilization is turned off only when the template enabled it; other values are left
    // unchanged.
    if (Integer.valueOf(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON).equals(
        requestBuilder.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE))) {
      requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
          CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
    }
    if (Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON).equals(
        requestBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE))) {
      requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
          CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
    }
  }

  private void selectPreviewFps() {
    Range<Integer>[] fpsRanges = camera.characteristics.get(
      CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    // The last listed range is the starting choice; later ties keep the current selection.
    selectedFpsRange = fpsRanges[fpsRanges.length - 1];
    // Prefer the range whose upper bound is closest to 30 (or 30000 when given in 1/1000 fps).
    for (Range<Integer> range : fpsRanges) {
      // Skip ranges that are relatively wider than the current selection.
      if (range.getLower() * selectedFpsRange.getUpper() < selectedFpsRange.getLower()
          * range.getUpper()) {
        continue;
      }
      // An upper bound above 1000 is treated as being in units of 1/1000 fps. For example,
      // starting at [24,24], [30,30] wins because |30-30| is less than |24-30|.
      if (range.getUpper() > 1000) {
        if (Math.abs(range.getUpper() - 30000) < Math.abs(selectedFpsRange.getUpper() - 30000)) {
          selectedFpsRange = range;
        }
      } else {
        if (Math.abs(range.getUpper() - 30) < Math.abs(selectedFpsRange.getUpper() - 30)) {
          selectedFpsRange = range;
        }
      }
    }
    Log.d(TAG, "fps range:" + selectedFpsRange.getLower() + "-" + selectedFpsRange.getUpper());
  }

  /**
   * Sets the lock flags on the preview builder. Only when exposure is locked and the last preview
   * frame used more than 8 ms at below ISO 1600 does it switch to a manual burst; otherwise it
   * resubmits the preview request.
   */
  private void enableAutoWhiteBalanceAndExposure(boolean enableAwb, boolean enableAe,
      final Runnable settledCallback) {
    if (cameraDevice == null || previewRequestBuilder == null || captureSession == null) {
      return;
    }
    previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, !enableAwb);
    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, !enableAe);

    long shutterSpeedThreshold = 8000000;  // 8 ms.
    boolean didSetManualExposure = false;
    if (!enableAe) {
      long exposureTime;
      int sensitivity;
      if (recentExposureTimeNs > shutterSpeedThreshold && recentSensitivity < 1600) {
        exposureTime = shutterSpeedThreshold;
        // Shortens the exposure to 8 ms and raises the ISO to keep exposure × ISO constant, for
        // example 20 ms at ISO 400 becomes 8 ms at ISO 1000. The product is computed in long, so
        // it cannot overflow.
        sensitivity = (int) (recentSensitivity * recentExposureTimeNs / exposureTime);
        if (sensitivity > 1600) {
          // Cap the sensitivity and keep the total exposure by lengthening the exposure time.
          sensitivity = 1600;
          // For example, 40 ms at ISO 800 would need ISO 4000, so it becomes ISO 1600 with 40 *
          // 800 / 1600 = 20 ms.
          exposureTime = recentExposureTimeNs * recentSensitivity / sensitivity;
        }
        manualExposureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_OFF);
        manualExposureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);
        manualExposureRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        // Free-run FPS limit
        manualExposureRequestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION,
            Math.max(1000000000L / 30, exposureTime));
        Log.d(TAG, "Exposure time: " + recentExposureTimeNs + "->" + exposureTime);
        Log.d(TAG, "Sensitivity: " + recentSensitivity + "->" + sensitivity);
        // Lock AWB during manual exposure capture.
        manualExposureRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
        didSetManualExposure = true;
      }
    }

    if (didSetManualExposure) {
      Log.d(TAG, "Switching to custom exposure setting.");
      // The two identical requests repeat as a burst, and the settle callback fires once, on the
      // first completed frame.
      CameraCaptureSession.CaptureCallback burstCallback =
        new CameraCaptureSession.CaptureCallback() {
          private boolean firstFrame = true;

          @Override
          public void onCaptureCompleted(CameraCaptureSession session,
              CaptureRequest request, TotalCaptureResult result) {
            if (firstFrame) {
              // Only the first completed frame triggers the callback.
              settledCallback.run();
              firstFrame = false;
            }
            }
          };
      try {
        List<CaptureRequest> requests = new ArrayList<CaptureRequest>();
        requests.add(manualExposureRequestBuilder.build());
        requests.add(manualExposureRequestBuilder.build());
        captureSession.setRepeatingBurst(requests, burstCallback, handler);
      } catch (CameraAccessException e) {
        closeCamera("Unable to setRepeatingRequest", e);
      }
    } else {
      setPreviewRepeatingRequestWithImmediateCallback(settledCallback);
    }
  }

  /**
   * Only FULL-level hardware gets a callback that records exposure and ISO from each completed
   * frame. settledCallback runs synchronously once the request has been submitted, without waiting
   * for a frame.
   */
  void setPreviewRepeatingRequestWithImmediateCallback(final Runnable settledCallback) {
    CameraCaptureSession.CaptureCallback callback = null;
    if (Camera2PreviewUtils.isHardwareLevelFullSupported(camera.characteristics)) {
      callback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
            TotalCaptureResult result) {
          // Track these settings to support manual exposure control.
          recentExposureTimeNs = result.get(
              CaptureResult.SENSOR_EXPOSURE_TIME).longValue();
          recentSensitivity = result.get(
              CaptureResult.SENSOR_SENSITIVITY).intValue();
        }
      };
      Log.d(TAG, "Hardware level >= FULL.");
    }
    try {
      // setRepeatingRequest replaces any earlier repeating request or burst, including the
      // manual-exposure burst.
      captureSession.setRepeatingRequest(previewRequestBuilder.build(), callback, handler);
    } catch (CameraAccessException e) {
      closeCamera("Unable to setRepeatingRequest", e);
    }
    if (settledCallback != null) {
      settledCallback.run();
    }
  }
}
