package com.google.android.apps.cyclops.capture;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.vr.cyclops.R;

/**
 * A class to organize UI elements for LINEAR.
 *
 * Important notes:
 *  - The progress is a float value between [-1, 0] to the left, and [0, 1] to the right.
 *
 *
 */
public class LinearUI {

  public final View progressBar;
  public final View progressBox;
  public final View progressArrow;
  public final View lineLevel;
  public final BouncingArrowAnimation bouncingArrowAnimation;
  public boolean isRtlLayout;

  public float lastProgressValue = 0.0f;
  public int framesCount = 0;

  public LinearUI(View rootView, boolean isRtlLayout) {
    this.isRtlLayout = isRtlLayout;

    lineLevel = rootView.findViewById(R.id.pb_level); // alpha 0/1
    progressBar = rootView.findViewById(R.id.progress_bar); // alpha 0/1, scaleX -1/1
    progressBox = progressBar.findViewById(R.id.pb_progress_box);
    progressArrow = progressBar.findViewById(R.id.pb_progress_arrow);

    bouncingArrowAnimation = new BouncingArrowAnimation(progressBar, isRtlLayout);

    reset();
  }

  public void show() {
    progressBar.setAlpha(1.0f);  // The bar
    lineLevel.setAlpha(1.0f); // The center straight line.
    // Create the bouncing arrow animation if the animator is not yet initialized.
    if (bouncingArrowAnimation.animator == null) {
      // Initialize both arrows' animations.
      AnimatorSet a1 =
          bouncingArrowAnimation.createOneBouncingArrowAnimation(
              R.id.pb_bouncy_arrow1, R.id.pb_bouncy_progress_box1);
      a1.setStartDelay(2000); // 2 seconds before the first arrow is shown.
      AnimatorSet a2 =
          bouncingArrowAnimation.createOneBouncingArrowAnimation(
              R.id.pb_bouncy_arrow2, R.id.pb_bouncy_progress_box2);
      // The second arrow starts 1.5 seconds after the first.
      a2.setStartDelay(3500);
      AnimatorSet animator = new AnimatorSet();
      animator.playTogether(a1, a2);
      bouncingArrowAnimation.animator = animator;
    }
    // Restart the animation.
    bouncingArrowAnimation.cancelAnimation = false;
    bouncingArrowAnimation.animator.start();

  }

  public void calibrate() {
  }

  public void reset() {
    // Ensure the arrow animator is ended, then reset the progress arrows to their start position.
    if (bouncingArrowAnimation.animator != null && bouncingArrowAnimation.animator.isStarted()) {
      bouncingArrowAnimation.animator.end();
    }
    // Hide the bar and reset the progress ui to the beginning of the animations.
    lineLevel.animate().cancel();
    lineLevel.setAlpha(0.0f);
    progressBar.animate().cancel();
    progressBar.setAlpha(0.0f);

    progressBar.setScaleX(1.0f);
    progressBox.setPivotX(0.0f); // This is fixed value since the progress box is 0-width on start
    // and fills outwards.
    progressBox.setScaleX(0.0f);
    // In RTL the arrow starts a full width off its left edge; otherwise it starts at -1.
    progressArrow.setX(isRtlLayout? -progressArrow.getWidth() : -1.0f);
    lastProgressValue = 0.0f;
  }

  /**
   * Throttled updateProgress ui to work on every two calls.
   */
  public void updateProgress(float progress) {
    // Only update the UI on every other call.
    if (framesCount % 2 > 0) {
      framesCount++;
      return;
    }

    // Progress only moves forward in magnitude; smaller values are ignored until reset.
    if (Math.abs(progress) > lastProgressValue) {
      // The 0.03 threshold stops tiny jitter from cancelling the hint arrows.
      if (lastProgressValue < 0.03f && Math.abs(progress) >= 0.03f) {
        // Once progress starts, cancel the bouncing arrow animation.
        bouncingArrowAnimation.cancelAnimation = true;
      }
      updateUiForProgress(progress);
      lastProgressValue = Math.abs(progress);
    }

    framesCount++;
  }

  void updateUiForProgress(float progress) {
    final float rtlSign = (isRtlLayout ? 1.0f : -1.0f);

    // Mirror the bar depending on the progress direction; the zero cutoff is flipped for RTL
    // layouts.
    progressBar.setScaleX(progress >= rtlSign * 0.01f ? 1.0f : -1.0f);
    progressBox.setScaleX(Math.abs(progress));
    // Example: progress 0.5 with a 200 px box puts the arrow at 99 px.
    progressArrow.setX(Math.abs(progress) * progressBox.getWidth() - 1.0f);
  }

}
