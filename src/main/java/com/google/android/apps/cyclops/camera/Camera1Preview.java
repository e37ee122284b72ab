/*
 * Drives a camera preview on a SurfaceTexture through the callback-based android.hardware.Camera
 * API, always using the first back-facing camera. open() obtains that camera through openCamera
 * and then configures sizes, frame rate, focus, white balance, flash and locks in one parameter
 * set. startPreview attaches the texture, starts streaming, may trigger an autofocus, and runs a
 * one-shot callback. enterCaptureMode and exitCaptureMode toggle the white-balance and exposure
 * locks, and release stops the preview and frees the camera. The shared state is the camera
 * handle, cameraInfo filled during opening, and previewRunning; several public methods are
 * synchronized and return early while no camera is open.
 */
package com.google.android.apps.cyclops.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.google.android.apps.cyclops.common.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An implementation for CameraPreview that uses the old callback-based
 * android.hardware.Camera API.
 */
public final class Camera1Preview implements CameraPreview {

  private static Log.Tag TAG = new Log.Tag("Camera1Preview");

  private Camera camera = null;
  /**
   * Filled by openCamera before the camera is opened; until then the orientation and facing
   * getters read its default values.
   */
  private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
  /**
   * Becomes true only after both steps of startPreview succeed; it makes repeated startPreview
   * calls no-ops and tells release whether to stop streaming.
   */
  private boolean previewRunning = false;
  /**
   * One-shot hook: startPreview runs it after the first successful start and then clears it.
   */
  private Runnable startPreviewCallback = null;
  /**
   * Degrees last passed to camera.setDisplayOrientation, kept so getDisplayOrientation can report
   * them.
   */
  private int displayOrientation = 0;
  /**
   * Holds the requested override until configFocusMode replaces it with a mode the camera
   * supports; open() then applies it.
   */
  private String focusMode = null;

  // Bounds of the camera focus coordinate system; tap-to-focus areas are
  // computed relative to this rectangle.
  private static Rect FOCUS_AREA = new Rect(-1000, -1000, 1000, 1000);

  /**
   * Order matters: configFocusMode takes the first entry that is supported and not blacklisted, so
   * infinity focus wins when available.
   */
  private static String[] PREFERRED_FOCUS_MODES = {
    Camera.Parameters.FOCUS_MODE_INFINITY,
    Camera.Parameters.FOCUS_MODE_AUTO,
    Camera.Parameters.FOCUS_MODE_FIXED,
    Camera.Parameters.FOCUS_MODE_EDOF,
    Camera.Parameters.FOCUS_MODE_MACRO
  };

  // Focus modes that configFocusMode never picks from PREFERRED_FOCUS_MODES; none is known to
  // misbehave, so the set starts empty.
  private static Set<String> BLACKLISTED_FOCUS_MODES = new HashSet<>();

  public Camera1Preview() {
    this(null);
  }

  /**
   * A null or empty mode leaves the choice to configFocusMode.
   */
  public Camera1Preview(String focusMode) {
    this.focusMode = focusMode;
  }

  @Override
  public synchronized boolean open() {
    // Fails when there is no back-facing camera or Camera.open throws.
    if (!openCamera()) {
      return false;
    }

    if (camera == null) {
      // No camera instance was obtained.
      return false;
    }

    // Now configure the camera parameters...
    Log.d(TAG, "Configuring camera...");

    Camera.Parameters cameraParams = camera.getParameters();

    PreviewSizeChooser.Options chooserOptions = new PreviewSizeChooser.Options();
    // Ratio of the 35mm-equivalent focal length to the 36mm frame width, derived from the
    // horizontal view angle.
    chooserOptions.focalLengthOverWidth = getFocalLength35mm() / 36.0f;

    Camera.Size previewSize = PreviewSizeChooser.choose(
        cameraParams.getSupportedPreviewSizes(),
        chooserOptions);
    Camera.Size pictureSize = PreviewSizeChooser.choose(
        cameraParams.getSupportedPictureSizes(),
        chooserOptions);
    cameraParams.setPreviewSize(previewSize.width, previewSize.height);
    cameraParams.setPictureSize(pictureSize.width, pictureSize.height);

    List<int[]> supportedFps = cameraParams.getSupportedPreviewFpsRange();
    // Starts from the last listed range (values are fps times 1000). A candidate replaces it only
    // if its min/max ratio is at least as high (cross-multiplied to avoid division) and its
    // maximum is strictly closer to 30000. Example: [[30000,30000],[24000,24000]] starts at 24000;
    // for 30000, 30000*24000 >= 24000*30000 and 0 < 6000, so 30000-30000 is chosen.
    int[] bestFpsRange = supportedFps.get(supportedFps.size() - 1);
    for (int[] fpsRange : supportedFps) {
      if (fpsRange[0] * bestFpsRange[1] >= bestFpsRange[0] * fpsRange[1] &&
          Math.abs(fpsRange[1] - 30*1000) < Math.abs(bestFpsRange[1] - 30*1000)) {
        bestFpsRange = fpsRange;
      }
    }
    cameraParams.setPreviewFpsRange(bestFpsRange[0], bestFpsRange[1]);
    Log.d(TAG, "fps range set to " + bestFpsRange[0] + "-" + bestFpsRange[1]);

    // Must run before the setFocusMode call below so that this.focusMode holds a supported value.
    configFocusMode(cameraParams);

    if (cameraParams.isAutoExposureLockSupported()) {
      cameraParams.setAutoExposureLock(false);
    }

    if (cameraParams.isAutoWhiteBalanceLockSupported()) {
      cameraParams.setAutoWhiteBalanceLock(false);
    }

    if (cameraParams.isVideoStabilizationSupported()) {
      cameraParams.setVideoStabilization(false);
    }

    cameraParams.setRecordingHint(true);

    // Use auto white balance when available.
    List<String> supportedWbModes = cameraParams.getSupportedWhiteBalance();
    if (supportedWbModes != null && supportedWbModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
      cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    // Turn off the flash by default.
    List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
    if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
      cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    // Applies the mode configFocusMode settled on; nothing earlier in this method sets the focus
    // mode.
    cameraParams.setFocusMode(this.focusMode);

    // A rejected parameter set is only logged, and open() still reports success because the camera
    // handle exists.
    try {
      camera.setParameters(cameraParams);
    } catch (RuntimeException e) {
      Log.e(TAG, e.toString());
    }

    return camera != null;
  }

  @Override
  public synchronized void release() {
    Log.d(TAG, "Shutting down camera...");

    if (camera != null) {

      // Streaming is stopped and the frame callback cleared before the texture is detached and the
      // camera released.
      if (previewRunning && camera != null) {
        camera.stopPreview();
        camera.setPreviewCallbackWithBuffer(null);
        previewRunning = false;
      }

      try {
        camera.setPreviewTexture(null);
      } catch (IOException e) {
        Log.e(TAG, "Error stopping preview display: ", e);
      }

      camera.release();
      // Clearing the handle makes the later null checks in the other methods skip all camera work.
      camera = null;
    }
  }

  @Override
  public synchronized void startPreview(SurfaceTexture previewTexture) {
    if (camera == null || previewTexture == null) {
      Log.e(TAG, "Started preview without camera or surface!");
      return;
    }

    // While running, a second call is ignored, even with a different texture.
    if (previewRunning) {
      return;
    }

    Log.d(TAG, "Starting camera preview...");
    try {
      camera.setPreviewTexture(previewTexture);
    } catch (IOException e) {
      Log.e(TAG, "Cannot setup camera preview texture: ", e);
      return;
    }

    try {
      camera.startPreview();
    }
    catch (RuntimeException e) {
      Log.e(TAG, "Cannot start camera preview: ", e);
      return;
    }
    // Set only after both steps succeed, so a failed start leaves the flag false and a later call
    // can retry.
    previewRunning = true;

    // With a null callback a focus scan may start, but nothing is notified when it ends.
    autoFocusIfInfinityNotInFocus(null);

    // Runs on the calling thread while this object's lock is held.
    if (startPreviewCallback != null) {
      startPreviewCallback.run();
      startPreviewCallback = null;
    }
  }

  @Override
  public void setStartPreviewCallback(Runnable startPreviewCallback) {
    this.startPreviewCallback = startPreviewCallback;
  }

  @Override
  public synchronized void setDisplayOrientation(int orientation) {
    if (camera == null) {
      return;
    }
    // Convert the display rotation index to degrees relative to the sensor orientation.
    displayOrientation = (cameraInfo.orientation - orientation*90 + 360) % 360;
    camera.setDisplayOrientation(displayOrientation);
  }

  @Override
  public synchronized void enterCaptureMode(boolean lockCameraForF, final Runnable completionCallback) {

    if (camera == null) {
      return;
    }

    // White balance is always locked, while exposure is locked only when lockCameraForF is true.
    enableAutoWhiteBalanceAndExposure(false /* lock WB */, !lockCameraForF /* possibly lock exposure */);

    // The completion callback runs at once if far focus is already at infinity, otherwise after
    // the autofocus scan ends.
    autoFocusIfInfinityNotInFocus(completionCallback);
  }

  @Override
  public synchronized void exitCaptureMode() {
    if (camera == null) {
      return;
    }

    enableAutoWhiteBalanceAndExposure(true /* unlock WB */, true /* unlock exposure */);
  }

  @Override
  public synchronized int getPreviewWidth() {
    // Returns -1 while no camera is open; the same applies to getPreviewHeight.
    return camera == null
        ? -1
        : camera.getParameters().getPreviewSize().width;
  }

  @Override
  public synchronized int getPreviewHeight() {
    return camera == null
        ? -1
        : camera.getParameters().getPreviewSize().height;
  }

  @Override
  public int getCameraOrientation() {
    return cameraInfo.orientation;
  }

  /**
   * Inverts the half-angle relation: f = 36 / (2 * tan(angle/2)). Example: a 60 degree horizontal
   * view angle gives 36 / (2 * tan 30) ≈ 31.2 mm. Returns -1 without a camera.
   */
  @Override
  public synchronized float getFocalLength35mm() {
    // 36mm is the width of a 35mm frame (24x36).
    return camera == null
        ? -1.0f
        : (float)(36.0 / (2.0 * Math.tan(camera.getParameters().getHorizontalViewAngle() * Math.PI / 180.0 / 2)));
  }

  @Override
  public int getDisplayOrientation() {
    return displayOrientation;
  }

  @Override
  public boolean getFrontFacing() {
    return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
  }

  @Override
  public boolean supportsAutoFocus() {
    // Reports true only when the open camera lists FOCUS_MODE_AUTO; false when there is no camera.
    if (camera != null) {
      List<String> focusModes = camera.getParameters().getSupportedFocusModes();
      if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void triggerFocus(float x, float y) {

    // The tap area is 20% of each axis, so 2000*20/100 = 400 units. Normalized x and y (0-1) map
    // onto the -1000..1000 grid, centred on the tap. Example: x=y=0.5 gives (-200,-200,200,200);
    // at x=0 the left edge would be -1200, and the intersect below clips it to -1000.
    int width = FOCUS_AREA.width() * 20 / 100;
    int height = FOCUS_AREA.height() * 20 / 100;

    int left = (int) (x * FOCUS_AREA.width()) + FOCUS_AREA.left - width/2;
    int top =  (int) (y * FOCUS_AREA.height()) + FOCUS_AREA.top - height/2;

    Rect rect = new Rect(left, top, left + width, top + height);
    rect.intersect(FOCUS_AREA);

    Log.d(TAG, "Tap to focus at " + rect);

    Camera.Parameters params = camera.getParameters();

    // The switch to auto focus stays in place after this call, replacing the mode chosen in
    // open().
    if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
      params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    // Areas are set only when the camera accepts focus areas; the single area gets weight 500.
    if (params.getMaxNumFocusAreas() > 0) {
      List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 500));
      params.setFocusAreas(areas);
    }

    try {
      camera.setParameters(params);
    } catch(RuntimeException e) {
      Log.e(TAG, e.toString());
    }

    try {
      // No callback, so the outcome of the scan is not observed.
      camera.autoFocus(null);
    } catch (RuntimeException e) {
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Rescans all cameras on each call.
   */
  public static int numBackFacingCameras() {
    return getListOfBackCameraIndices().size();
  }

  private boolean openCamera() {
    // Cleared first so that any failure leaves no stale handle behind.
    camera = null;
    List<Integer> possibleCameras = getListOfBackCameraIndices();

    if (possibleCameras.isEmpty()) {
      return false;
    }

    // Always the lowest-indexed back-facing camera.
    int cameraIndex = possibleCameras.get(0);
    // cameraInfo is filled even when the open below fails.
    Camera.getCameraInfo(cameraIndex, cameraInfo);

    try {
      Log.d(TAG, "Opening camera " + cameraIndex + " of " + Camera.getNumberOfCameras());
      camera = android.hardware.Camera.open(cameraIndex);
    } catch (RuntimeException e) {
      Log.e(TAG, "Unable to open camera: " + e.getMessage());
      return false;
    }

    return true;
  }

  private void configFocusMode(Camera.Parameters cameraParams) {

    List<String> supportedModes = cameraParams.getSupportedFocusModes();
    // An override is kept only if it is non-empty and supported. Otherwise the order is: the first
    // preferred mode that is not blacklisted and is supported, then the first supported mode, then
    // auto when the list is empty.
    if (this.focusMode == null || this.focusMode.isEmpty() || !supportedModes.contains(this.focusMode)) {

      for (String fm : PREFERRED_FOCUS_MODES) {
        if (!isFocusModeBlacklisted(fm) && supportedModes.contains(fm)) {
          this.focusMode = fm;
          return;
        }
      }

      if (!supportedModes.isEmpty()) {
        // Fall back to the first supported mode.
        this.focusMode = supportedModes.get(0);
      } else {
        this.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
      }
    } else {
      Log.d(TAG, "Using overridden focus mode : " + this.focusMode);
    }
  }

  private static boolean isFocusModeBlacklisted(String focusMode) {
    return BLACKLISTED_FOCUS_MODES.contains(focusMode);
  }

  private void autoFocusIfInfinityNotInFocus(final Runnable completionCallback) {
    // Three slots for the near, optimal and far distances.
    float distances[] = {0f, 0f, 0f};
    camera.getParameters().getFocusDistances(distances);
    Log.i(TAG, "Far focus distance: " + distances[Camera.Parameters.FOCUS_DISTANCE_FAR_INDEX]);

    // Only an exact positive-infinity far distance counts as in focus.
    boolean farPointInFocus =
        distances[Camera.Parameters.FOCUS_DISTANCE_FAR_INDEX] == Float.POSITIVE_INFINITY;

    // When infinity is in focus and there is no callback, the method does nothing.
    if (farPointInFocus) {
      // Infinity is already in focus, so skip focusing but still invoke the
      // completion callback, if available.
      if (completionCallback != null) {
        completionCallback.run();
        return;
      }
    } else {

      // Switches to auto focus so the scan below can run; this mode stays set afterwards.
      Camera.Parameters params = camera.getParameters();
      if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        try {
          camera.setParameters(params);
        } catch (RuntimeException e) {
          Log.e(TAG, e.toString());
        }
      }

      if (completionCallback != null) {
        camera.autoFocus(new Camera.AutoFocusCallback() {
          @Override
          public void onAutoFocus(boolean success, Camera camera) {
            // The focus result is ignored; the callback always runs.
            completionCallback.run();
          }
        });
      } else {
        camera.autoFocus(null);
      }
    }
  }

  /**
   * The flags mean "leave automatic", so each lock is set to their negation; exitCaptureMode
   * passes true for both, which releases both locks.
   */
  private void enableAutoWhiteBalanceAndExposure(boolean autoWb, boolean autoExp) {
    Camera.Parameters p = camera.getParameters();

    if (p.isAutoWhiteBalanceLockSupported()) {
      p.setAutoWhiteBalanceLock(!autoWb);
    }

    if (p.isAutoExposureLockSupported()) {
      p.setAutoExposureLock(!autoExp);
    }

    try {
      camera.setParameters(p);
    } catch (RuntimeException e) {
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Indices come out in ascending order, so the first entry is the lowest-numbered back camera.
   */
  private static List<Integer> getListOfBackCameraIndices() {
    List<Integer> cameraIndices = new ArrayList<>();
    Camera.CameraInfo info = new Camera.CameraInfo();

    for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraIndices.add(i);
      }
    }

    return cameraIndices;
  }
}
