package com.google.android.apps.cyclops.capture;

import com.google.android.apps.cyclops.camera.CameraPreview;

public interface SensorOpener {
  public void setListener(SensorOpenerListener listener);

  /** Returns the preview view associated with this manager, after openAsync() is called. */
  public CameraPreview getCameraPreview();

  /** Get DevicePoseManager to update fused orientation. May be null if camera isn't started. */
  public DevicePoseManager getDevicePoseManager();

  /**
   * Returns at once; the result arrives through the listener's onSensorOpenComplete.
   */
  public void openAsync(final Runnable onCameraStart);

  public void closeAsync();

  interface SensorOpenerListener {

    /**
     * status is false if the camera could not be opened.
     */
    public void onSensorOpenComplete(boolean status);
  }
}
