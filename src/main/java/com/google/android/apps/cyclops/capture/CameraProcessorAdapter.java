package com.google.android.apps.cyclops.capture;

import com.google.android.libraries.vision.opengl.Texture;

/**
 * Implements every method of CameraProcessor with only onFrameAvailable being able to override. A
 * class may want to extend this if it doesn't need to implement everything in {@link
 * CameraProcessor}.
 */
public class CameraProcessorAdapter implements CameraProcessor {
  /**
   * Final no-ops so subclasses can only supply onFrameAvailable.
   */
  @Override
  public final void onTaskQueueAvailable(GlTaskQueue queue) {}

  @Override
  public final void onTextureCreated(Texture texture, CameraMeta meta) {}

  @Override
  public final void onSurfaceChanged(int width, int height) {}

  @Override
  public void onFrameAvailable(float[] textureMatrix, long timestamp) {}

  /**
   * Never blocks, so it never holds up the GL thread.
   */
  @Override
  public final void waitUntilReady() {}
}
