/*
 * Wraps a native capture handle kept in a long. Every Capture method passes the handle to a
 * matching static native method, except loadGyro, which needs none. The constructor creates the
 * handle and release frees and zeroes it. initialize creates a new one when the handle is zero, so
 * after release the object can capture again once initialize has been called first. The static
 * block loads the cyclops library before any native call.
 */
package com.google.android.apps.cyclops.processing;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.capture.TrackerStats;
import com.google.android.libraries.vision.opengl.Texture;

/**
 * Interaction with the native capture: each instance owns one native capture.
 */
public final class NativeCaptureImpl implements Capture {
  /**
   * Zero means there is no native capture; any other value is owned by this instance until
   * release.
   */
  private long nativeCapture;

  public NativeCaptureImpl() {
    nativeCapture = nativeCreate();
  }

  @Override
  public void initialize(Texture texture, float processingScale) {
    if (nativeCapture == 0) {
      // Released after the last capture: a new native capture for the next one.
      nativeCapture = nativeCreate();
    }
    // Only the texture's GL name and width reach native code; its height is not passed.
    nativeInitialize(nativeCapture, texture.getName(), texture.getWidth(), processingScale);
  }

  @Override
  public void setMetaData(float focalLength, int orientation, boolean frontFacing,
      int rotationSenseFlags, boolean recordRoll) {
    nativeSetMetaData(nativeCapture, focalLength, orientation, frontFacing, rotationSenseFlags,
        recordRoll);
  }

  @Override
  public void loadMetaData(String internalFolder) {
    nativeLoadMetaData(nativeCapture, internalFolder);
  }

  @Override
  public float[] loadGyro(String internalFolder) {
    // This goes by folder alone, so it does not depend on the handle's state.
    return nativeLoadGyro(internalFolder);
  }

  @Override
  public void startCapture() {
    nativeStartCapture(nativeCapture);
  }

  @Override
  public boolean trackTexture(float[] translation, float[] rotation) {
    return nativeTrackTexture(nativeCapture, translation, rotation);
  }

  @Override
  public void getTrackerStats(TrackerStats stats) {
    nativeGetTrackerStats(nativeCapture, stats);
  }

  @Override
  public float getCaptureProgress() {
    return nativeGetCaptureProgress(nativeCapture);
  }

  @Override
  public Bitmap getPreview() {
    return nativeGetPreview(nativeCapture);
  }

  @Override
  public int stopCapture(String resultFilePath) {
    return nativeStopCapture(nativeCapture, resultFilePath);
  }

  @Override
  public void reset() {
    // reset makes the same native start call as startCapture on the current handle; no new handle
    // is created.
    nativeStartCapture(nativeCapture);
  }

  @Override
  public void release() {
    nativeRelease(nativeCapture);
    // Zeroing lets initialize detect the released state and create a fresh handle. Other methods
    // called before that pass 0 to native code.
    nativeCapture = 0;
  }

  private static native long nativeCreate();
  private static native void nativeInitialize(long capture, int textureName, int width,
      float scale);
  private static native void nativeSetMetaData(long capture, float focalLength, int orientation,
      boolean frontFacing, int rotationSenseFlags, boolean recordRoll);
  private static native void nativeLoadMetaData(long capture, String internalFolder);
  private static native float[] nativeLoadGyro(String internalFolder);
  private static native void nativeStartCapture(long capture);
  private static native boolean nativeTrackTexture(long capture, float[] translation,
      float[] rotation);
  private static native void nativeGetTrackerStats(long capture, TrackerStats stats);
  private static native float nativeGetCaptureProgress(long capture);
  private static native Bitmap nativeGetPreview(long capture);
  private static native int nativeStopCapture(long capture, String resultFilePath);
  private static native void nativeRelease(long capture);

  static {
    // This runs once when the class is initialized, before the constructor's first nativeCreate.
    System.loadLibrary("cyclops");
  }
}
