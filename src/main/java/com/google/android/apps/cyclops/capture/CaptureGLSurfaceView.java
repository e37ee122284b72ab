/*
 * Holds a renderer so that pausing the view first clears the renderer's surface state, then pauses
 * the GL thread.
 */
package com.google.android.apps.cyclops.capture;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A GLSurfaceView that has a reference to a running CameraRenderer.
 */
public class CaptureGLSurfaceView extends GLSurfaceView {
  public CameraRenderer cameraRenderer = null;

  public CaptureGLSurfaceView(Context context) {
    super(context);
  }

  public CaptureGLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onPause() {
    // Stays null until the owner assigns it; without a renderer, only the view pauses.
    if (cameraRenderer != null) {
      cameraRenderer.onPause();
    }
    super.onPause();
  }
}
