// Stand-in for the vision library's synced surface texture (com.google.android.libraries.vision.opengl,
// not served): an external OES texture fed by a SurfaceTexture, with a wait for each new frame.
package com.google.android.libraries.vision.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

public class SyncedSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener {
  public final Texture texture;
  public final SurfaceTexture surfaceTexture;
  private final Object frameLock = new Object();
  private boolean frameAvailable = false;

  /** Must be called with a current GL context (e.g. an {@link EglSurface}). */
  public SyncedSurfaceTexture(int width, int height) {
    texture = new Texture(width, height, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    surfaceTexture = new SurfaceTexture(texture.getName());
    surfaceTexture.setDefaultBufferSize(width, height);
    surfaceTexture.setOnFrameAvailableListener(this);
  }

  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    synchronized (frameLock) {
      frameAvailable = true;
      frameLock.notifyAll();
    }
  }

  /**
   * Waits up to timeoutMs for a new frame and latches it into the texture. Returns false on
   * timeout or interruption.
   */
  public boolean waitForUpdate(long timeoutMs) {
    long deadline = System.currentTimeMillis() + timeoutMs;
    synchronized (frameLock) {
      while (!frameAvailable) {
        long remaining = deadline - System.currentTimeMillis();
        if (remaining <= 0) {
          return false;
        }
        try {
          frameLock.wait(remaining);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return false;
        }
      }
      frameAvailable = false;
    }
    surfaceTexture.updateTexImage();
    return true;
  }

  public void release() {
    surfaceTexture.release();
    texture.delete();
  }
}
