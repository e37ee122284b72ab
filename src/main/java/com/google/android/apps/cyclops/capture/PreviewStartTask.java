package com.google.android.apps.cyclops.capture;

/** A task to create and set the preview. */
final class PreviewStartTask implements Runnable {
  private CameraRenderer renderer;

  PreviewStartTask(CameraRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public final void run() {
    // Locks the renderer so both steps run as one, like its own synchronized callbacks.
    synchronized (renderer) {
      renderer.createTexture();
      renderer.setProcessorDimensionsAndStartPreview();
    }
  }
}
