/*
 * Animates the overlay's onboarding view from its current opacity to fully transparent when run.
 */
package com.google.android.apps.cyclops.viewer;

// Fades out the onboarding view.
public final class FadeOutRunnable implements Runnable {
  private OnboardingOverlay overlay;

  public FadeOutRunnable(OnboardingOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public void run() {
    overlay.onboardingView.animate().alpha(0.0f);
  }
}
