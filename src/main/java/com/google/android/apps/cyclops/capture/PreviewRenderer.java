/*
 * Draws the camera texture as a full-screen preview on the GL thread. onTextureCreated builds the
 * shader and stores the frame metadata, onSurfaceChanged fits the frame to the surface, and each
 * onFrameAvailable clears the screen and draws. onSurfaceChanged reads meta and the shader, so
 * onTextureCreated must run first.
 */
package com.google.android.apps.cyclops.capture;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.google.android.apps.cyclops.rendering.shaders.VideoShader;
import com.google.android.libraries.vision.opengl.Texture;

public final class PreviewRenderer implements CameraProcessor {
  private VideoShader videoShader = null;
  public CameraProcessor.CameraMeta meta = null;
  public int viewportWidth = 1;
  public int viewportHeight = 1;

  @Override
  public final void onTaskQueueAvailable(GlTaskQueue taskQueue) {
    // Empty.
  }

  @Override
  public final void onTextureCreated(Texture videoTexture, CameraProcessor.CameraMeta meta) {
    this.videoShader = new VideoShader();
    this.videoShader.texture = videoTexture;
    this.meta = meta;
  }

  @Override
  public final void onSurfaceChanged(int width, int height) {
    this.viewportWidth = width;
    this.viewportHeight = height;
    float[] transform = new float[16];
    RectF rect = computeFullViewport(width, height, this.meta.width, this.meta.height, this.meta.orientation);
    // Converts the fitted pixel rectangle to normalized device coordinates; a rectangle larger
    // than the surface gives values outside [-1, 1], so the part beyond the edges is cropped.
    float l = 2.0f * rect.left / (float) width - 1.0f;
    float r = 2.0f * rect.right / (float) width - 1.0f;
    float b = 2.0f * rect.top / (float) height - 1.0f;
    float t = 2.0f * rect.bottom / (float) height - 1.0f;
    // Column-major scale-and-translate matrix that maps the unit quad onto [l, r] by [b, t]; for
    // example, l = -1.125 and r = 1.125 give an x scale of 1.125 and an offset of 0.
    transform[0] = (r - l) / 2.0f;
    transform[1] = 0.0F;
    transform[2] = 0.0F;
    transform[3] = 0.0F;
    transform[4] = 0.0F;
    transform[5] = (t - b) / 2.0F;
    transform[6] = 0.0F;
    transform[7] = 0.0F;
    transform[8] = 0.0F;
    transform[9] = 0.0F;
    transform[10] = 1.0F;
    transform[11] = 0.0F;
    transform[12] = l + 0.5F * (r - l);
    transform[13] = b + 0.5F * (t - b);
    transform[14] = 0.0F;
    transform[15] = 1.0F;
    this.videoShader.setVertexTransform(transform);
  }

  @Override
  public final void onFrameAvailable(float[] textureMatrix, long timestep) {
    // Uses the size from the last onSurfaceChanged call; until that call, the viewport is 1 by 1.
    GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    this.videoShader.setTextureTransform(textureMatrix);
    this.videoShader.draw();
  }

  @Override
  public final void waitUntilReady() {
    // Empty.
  }

  static RectF computeFullViewport(int viewportWidth, int viewportHeight, int cameraFrameWidth, int cameraFrameHeight, int cameraFrameOrientation) {
    // For orientations 0 and 180 the frame sides are swapped, so afterwards cameraFrameHeight is
    // measured along the view's x axis.
    if (cameraFrameOrientation % 180 == 0) {
      int tmp = cameraFrameHeight;
      //noinspection SuspiciousNameCombination,SuspiciousNameCombination
      cameraFrameHeight = cameraFrameWidth;
      cameraFrameWidth = tmp;
    }

    // The larger factor makes the frame cover the whole surface: a 1080 by 2160 view with a 1920
    // by 1080 frame at 90 degrees gives scale 1.125, a 1215 by 2160 rectangle and a left edge at
    // -67.5.
    float scale = Math.max((float) viewportWidth / (float) cameraFrameHeight, (float) viewportHeight / (float) cameraFrameWidth);
    float destWidth = scale * (float) cameraFrameHeight;
    float destHeight = scale * (float) cameraFrameWidth;
    return new RectF((viewportWidth - destWidth) / 2.0f, (viewportHeight - destHeight) / 2.0f, (viewportWidth + destWidth) / 2.0f, (destHeight + viewportHeight) / 2.0f);
  }
}
