/*
 * Selects the back-facing camera with the smallest ratio of first focal length to sensor width,
 * which gives the widest view, and reports whether a camera has FULL-level or higher hardware
 * support. selectCamera returns a holder whose id stays null when no back camera is found or the
 * listing fails, and callers check that id before using the characteristics. The Context overload
 * of isHardwareLevelFullSupported selects a camera first and then checks its level.
 */
package com.google.android.apps.cyclops.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.google.android.apps.cyclops.common.Log;

/**
 * Camera selection helpers for the Camera2 API.
 */
public final class Camera2PreviewUtils {

  private static Log.Tag TAG = new Log.Tag("Camera2PreviewUtils");

  /** Holds camera id and its characteristics together. */
  public static final class CameraIdAndCharacteristics {
    /**
     * Null when nothing was selected; characteristics is then null as well.
     */
    public String id;
    public CameraCharacteristics characteristics;
    /**
     * selectCamera always sets this to false.
     */
    public boolean captureHighQuality;
  }

  /**
   * Returns false when no back camera is found.
   */
  public static boolean isHardwareLevelFullSupported(Context context) {
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    CameraIdAndCharacteristics camera = selectCamera(cameraManager);
    if (camera.id == null) {
      return false;
    }
    return isHardwareLevelFullSupported(camera.characteristics);
  }

  public static boolean isHardwareLevelFullSupported(CameraCharacteristics characteristics) {
    // FULL, or LEVEL_3 and above; LIMITED and LEGACY are not.
    int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    // LEGACY's constant lies between FULL and LEVEL_3, so FULL is matched by equality rather than
    // with >= FULL.
    return hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
        || hardwareLevel >= CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
  }

  public static CameraIdAndCharacteristics selectCamera(CameraManager manager) {
    CameraIdAndCharacteristics camera = new CameraIdAndCharacteristics();
    float bestFocalLengthWidthRatio = 0;
    try {
      for (String cameraId : manager.getCameraIdList()) {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        if (characteristics == null  // Should not be possible but just in case
            || characteristics.get(CameraCharacteristics.LENS_FACING)
            != CameraCharacteristics.LENS_FACING_BACK) {
          continue;
        }

        float currentFocalLengthWidthRatio =
            characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[0]
            / characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE).getWidth();

        // Always choose main back camera with smallest focal length/frame_width ratio.
        if (camera.id == null || !(currentFocalLengthWidthRatio >= bestFocalLengthWidthRatio)) {
          camera.id = cameraId;
          camera.characteristics = characteristics;
          camera.captureHighQuality = false;
          bestFocalLengthWidthRatio = currentFocalLengthWidthRatio;
          Log.i(TAG, "Select camera " + cameraId + " with focal_length/width= "
              + bestFocalLengthWidthRatio);
        }
      }
    } catch (CameraAccessException e) {
      Log.e(TAG, "Exception getting camera list: ", e);
    }
    return camera;
  }
}
