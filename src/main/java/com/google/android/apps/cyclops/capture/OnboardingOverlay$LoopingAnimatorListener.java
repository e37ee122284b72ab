package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/** Class for restarting non-infinite animators for ongoing animations. */
final class OnboardingOverlay$LoopingAnimatorListener extends AnimatorListenerAdapter {
  private AnimatorSet animatorSet;
  private int numLoops;
  private OnboardingOverlay overlay;

  public OnboardingOverlay$LoopingAnimatorListener(
      OnboardingOverlay overlay, AnimatorSet animatorSet) {
    // Up to 1000 pulse loops, about 1000 seconds at 1000 ms per loop.
    this(overlay, animatorSet, 1000);
  }

  private OnboardingOverlay$LoopingAnimatorListener(
      OnboardingOverlay overlay, AnimatorSet animatorSet, int repeatCount) {
    this.overlay = overlay;
    this.animatorSet = animatorSet;
    this.numLoops = repeatCount;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // A null set means the overlay was hidden, so the loop ends here.
    if (this.overlay.animatorSet != null) {
      // Continue animating as long as overlay is not dismissed.
      if (this.numLoops > 1) {
        // Restarts skip the initial delay so the pulses run back to back.
        this.animatorSet.setStartDelay(0);
        // The old listener is removed and a new one with one fewer loop is added, so each end
        // event restarts the set once and the count goes down.
        this.animatorSet.removeAllListeners();
        this.animatorSet.addListener(
            new OnboardingOverlay$LoopingAnimatorListener(
                this.overlay, this.animatorSet, numLoops - 1));
        this.animatorSet.start();
      }
    }
  }
}
