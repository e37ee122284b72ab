package com.google.android.apps.cyclops.viewer;

import android.view.MotionEvent;
import android.view.View;

// Hides the onboarding overlay on any touch without consuming the event.
public final class HideOnTouchListener implements View.OnTouchListener {
  private OnboardingOverlay overlay;

  public HideOnTouchListener(OnboardingOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    overlay.hide();
    // Returns false so the touch still reaches the view's other handlers.
    return false;
  }
}
