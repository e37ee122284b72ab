/*
 * Builds the arrow hint for a progress bar: an arrow slides and fades while a curved line grows
 * from its left edge and fades, all over 3000 ms, and this sweep plays three times in a row. The
 * caller starts the returned set, and setting cancelAnimation ends the sequence when the next
 * sweep begins.
 */
package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.google.android.libraries.docs.animation.Interpolators;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An animation to show moving arrows.
 */
public final class BouncingArrowAnimation {

  private View progressBar;
  private boolean isRtlLayout;

  /**
   * Read only when a sweep starts, so a sweep already running plays to its end before the sequence
   * stops.
   */
  public boolean cancelAnimation = false;
  public AnimatorSet animator;

  public BouncingArrowAnimation(View progressBar, boolean isRtlLayout) {
    this.progressBar = progressBar;
    this.isRtlLayout = isRtlLayout;
  }

  /**
   * Creates one sweeping arrow animation and returns it played three times in a row.
   */
  final AnimatorSet createOneBouncingArrowAnimation(
      int bouncingArrowLayoutId, final int curvedLineLayoutId) {
    final View bouncingArrowLayout = progressBar.findViewById(bouncingArrowLayoutId);
    // The sweep covers a fifth of the bar's width, e.g. 200 px on a 1000 px bar.
    final float maxTranslationX = 0.2f * progressBar.getWidth();
    // With a 1000 px bar and a 100 px arrow, an RTL sweep runs from -900 to -700 and an LTR sweep
    // runs from 0 to 200.
    final float minTranslationX =
        isRtlLayout
            ? -progressBar.getWidth() + bouncingArrowLayout.getWidth() // compensate translation
            : 0;
    final float initAlpha = 0.9f;
    // First, setup the arrow sweeping animation.
    final float initTranslationX =
        isRtlLayout
            ? -progressBar.getWidth() + bouncingArrowLayout.getWidth() // compensate translation
            : 0;
    ObjectAnimator bouncingArrowTranslateAnimator =
        ObjectAnimator.ofFloat(
            bouncingArrowLayout,
            "translationX",
            initTranslationX,
            minTranslationX + maxTranslationX);
    ObjectAnimator bouncingArrowAlphaAnimator =
        ObjectAnimator.ofFloat(bouncingArrowLayout, "alpha", initAlpha, 0.0f);

    // Then, setup the curved line sweeping animation.
    View curvedLineLayout = progressBar.findViewById(curvedLineLayoutId);
    // Pivot at the left edge, so the line grows rightward from x = 0 as scaleX goes from 0 to 0.2.
    curvedLineLayout.setPivotX(0.0f);
    final float initScaleX = 0.0f;
    final float finalScaleX = 0.2f;
    ObjectAnimator curvedLineScaleXAnimator =
        ObjectAnimator.ofFloat(curvedLineLayout, "scaleX", initScaleX, finalScaleX);
    ObjectAnimator curvedLineAlphaAnimator =
        ObjectAnimator.ofFloat(curvedLineLayout, "alpha", initAlpha, 0.0f);

    final AnimatorSet bouncingArrowAnimatorSet = new AnimatorSet();
    bouncingArrowAnimatorSet.playTogether(
        bouncingArrowTranslateAnimator,
        bouncingArrowAlphaAnimator,
        curvedLineScaleXAnimator,
        curvedLineAlphaAnimator);
    bouncingArrowAnimatorSet.setDuration(3000);
    bouncingArrowAnimatorSet.setInterpolator(Interpolators.linearOutSlowIn(progressBar.getContext()));

    final AnimatorSet animatorSet = new AnimatorSet();
    // Makes end() run at most once, even if later sweeps also see cancelAnimation.
    final AtomicBoolean alreadyEnded = new AtomicBoolean(false);
    // Once cancelAnimation is set, the whole sequence is ended when the next repetition starts.
    bouncingArrowAnimatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          // If cancellation was requested and not yet done, end the sequence.
          if (cancelAnimation && !alreadyEnded.get()) {
            alreadyEnded.set(true);
            animatorSet.end();
          }
        }
      });
    // The first step is the configured set and the other two are its clones with the same 3000 ms
    // duration, so the full sequence lasts 9000 ms if nothing cancels it.
    animatorSet.playSequentially(
        bouncingArrowAnimatorSet,
        bouncingArrowAnimatorSet.clone(),
        bouncingArrowAnimatorSet.clone());
    return animatorSet;
  }
}
