/*
 * Backs OmnistereoRenderer with native code, passing the capture folder on every call together
 * with the frame, its index and both eye bitmaps.
 */
package com.google.android.apps.cyclops.processing;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.api.OmnistereoRenderer;

/**
 * Interaction with the native omnistereo renderer, which reads the poses of the capture in
 * internalFolder.
 */
public final class OmnistereoRendererImpl implements OmnistereoRenderer {
  private final String internalFolder;

  public OmnistereoRendererImpl(String internalFolder) {
    this.internalFolder = internalFolder;
  }

  @Override
  public boolean renderFrame(Bitmap frame, int frameIndex, Bitmap leftEye, Bitmap rightEye) {
    // The native result is passed straight through; false is what the stitcher reports as a
    // missing pose.
    return nativeRenderFrame(internalFolder, frame, frameIndex, leftEye, rightEye);
  }

  private static native boolean nativeRenderFrame(String internalFolder, Bitmap frame,
      int frameIndex, Bitmap leftEye, Bitmap rightEye);

  static {
    // Runs when the class is initialized, so the library is loaded before any native call.
    System.loadLibrary("cyclops");
  }
}
