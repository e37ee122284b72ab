package com.google.android.apps.cyclops.api;

import android.graphics.Bitmap;

/**
 * Renders the frames of a capture, at the poses estimated for them, into a left and a right eye
 * panorama.
 */
public interface OmnistereoRenderer {
  /**
   * Renders frame number frameIndex into both eye panoramas. Returns false when the frame has no
   * pose.
   */
  boolean renderFrame(Bitmap frame, int frameIndex, Bitmap leftEye, Bitmap rightEye);
}
