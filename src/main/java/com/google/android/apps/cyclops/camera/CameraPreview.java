package com.google.android.apps.cyclops.camera;

import android.graphics.SurfaceTexture;
import android.os.Build;

/** Interface for manipulating the camera. */
public interface CameraPreview {

  /** True if the platform version supports Camera2. */
  static final boolean IS_CAMERA2_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  /** See {@link Camera#open(int)}. */
  boolean open();

  /** See {@link Camera#release()}. */
  void release();

  /** See {@link Camera#setPreviewTexture(SurfaceTexture)}. */
  void startPreview(SurfaceTexture texture);

  /** Returns true iff auto-focus is supported. */
  boolean supportsAutoFocus();

  /**
   * Focus on the given coordinates, specified in camera coordinates, where the top-left corner is
   * (0, 0) and the bottom-right corner in (1, 1).
   */
  void triggerFocus(float x, float y);

  /**
   * Switches the camera into capture mode, at 4K when capture4K is set; onPreviewReady is handed
   * over to run once the new preview is ready.
   */
  void enterCaptureMode(boolean capture4K, Runnable onPreviewReady);

  /**
   * Leaves capture mode entered by enterCaptureMode.
   */
  void exitCaptureMode();

  /** See {@link CameraInfo#orientation}. */
  int getCameraOrientation();

  /** Returns the last display orientation to be set. */
  int getDisplayOrientation();

  /** Sets the display orientation, as specified in {@link Camera#setDisplayOrientation(int)}. */
  void setDisplayOrientation(int displayOrientation);

  /** True if the camera is a front facing camera. */
  boolean getFrontFacing();

  /** See {@link Parameters#getFocalLength}. */
  float getFocalLength35mm();

  /** Gets the width of camera preview. */
  int getPreviewWidth();

  /** Gets the height of camera preview. */
  int getPreviewHeight();

  /** Set the startPreviewCallback. */
  void setStartPreviewCallback(Runnable startPreviewCallback);
}
