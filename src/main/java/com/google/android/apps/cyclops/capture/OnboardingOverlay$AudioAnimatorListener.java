package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.apps.cyclops.image.SpritesheetAnimator;
import com.google.android.apps.cyclops.image.SpritesheetView;

/**
 * Update spritesheet animator to looping sprites on animation end. Enables playing looping sprites
 * after onboarding animations are completed.
 */
final class OnboardingOverlay$AudioAnimatorListener extends AnimatorListenerAdapter {
  private SpritesheetView micSpritesheet;

  @Override
  public final void onAnimationEnd(Animator v) {
    // Rate 42 is passed as given. Replacing the animator once the intro ends makes the mic keep
    // cycling through its looping sprites.
    this.micSpritesheet.setAnimator(
        new SpritesheetAnimator(this.micSpritesheet.numIntroSprites,
            this.micSpritesheet.numLoopingSprites,
            42));
  }

  public OnboardingOverlay$AudioAnimatorListener(SpritesheetView spritesheetView) {
    this.micSpritesheet = spritesheetView;
  }
}
