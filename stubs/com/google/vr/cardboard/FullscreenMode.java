// Stand-in for the GVR SDK's FullscreenMode (com.google.vr.cardboard, not served): keeps a window
// in immersive full screen, hiding the status and navigation bars again when it regains focus.
package com.google.vr.cardboard;

import android.view.View;
import android.view.Window;

public class FullscreenMode {
  private final Window window;

  public FullscreenMode(Window window) {
    this.window = window;
  }

  public void goFullscreen() {
    this.window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      goFullscreen();
    }
  }
}
