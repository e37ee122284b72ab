package com.google.android.apps.cyclops.capture;

import android.view.View;

/** Hide onboarding overlay on click. */
final class OnboardingOverlay$1 implements View.OnClickListener {
  private OnboardingOverlay overlay;

  OnboardingOverlay$1(OnboardingOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void onClick(View v) {
    // Dismissing cancels the running animations and puts the views back into their hidden state.
    this.overlay.hide();
  }
}
