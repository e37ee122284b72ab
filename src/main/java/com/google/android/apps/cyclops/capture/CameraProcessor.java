package com.google.android.apps.cyclops.capture;

import com.google.android.libraries.vision.opengl.Texture;

/**
 * Callback interface for processing images from the Camera.
 */
public interface CameraProcessor {
  /**
   * Preview size and camera properties, filled from CameraPreview when the texture is created.
   */
  public static final class CameraMeta {
    public int width;
    public int height;
    public int orientation;
    public float focalLength;
    public boolean frontFacing;
  }

  /**
   * Called when the camera texture has been created, with the preview size and camera properties.
   */
  void onTextureCreated(Texture texture, CameraMeta meta);

  /**
   * The surface has changed its width or height, possibly requiring any
   * per-surface buffers and structures to be recreated.
   */
  void onSurfaceChanged(int width, int height);

  /**
   * Called when the processor is added to a {@link CameraRenderer}, with the queue to post GL
   * tasks to.
   */
  void onTaskQueueAvailable(GlTaskQueue queue);

  /**
   * Waits until the CameraProcessor is ready to perform calls in other methods. Called on the GL
   * thread before each frame is drawn.
   */
  void waitUntilReady();

  /**
   * Called on the GL thread for each new camera frame after the first, with the texture transform
   * matrix and the frame timestamp.
   */
  void onFrameAvailable(float[] textureMatrix, long timestamp);
}
