package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.v7.app.ActionBarDrawerToggle$ToolbarCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.apps.cyclops.image.SpritesheetView;
import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

import java.util.List;

/** Handles first-time onboarding view and animations. */
public final class OnboardingOverlay {
  /**
   * Translation animators always use this duration and ignore their duration argument.
   */
  private static final long TRANSLATE_DURATION_MS = 1167L;
  private static final long PULSE_DURATION_EACH_MS = 500L;
  /**
   * Pulses wait for the translations to finish before starting.
   */
  private static final long PULSE_START_DELAY_MS = 4467L;

  public final View background;
  public final View shutterText;
  public final View shutterArrow;
  public final View shutterOuterCircle;
  public final View shutterInnerCircle;
  public final View audioText;
  public final View audioArrow;
  public final SpritesheetView micSpritesheet;

  // Pixels to translate shutter views vertically.
  private float shutterElementsVerticalTranslationPixels;

  // Pixels to translate audio views.
  private float audioTextHorizontalTranslationPixels;
  private float audioArrowHorizontalTranslationPixels;
  private float audioArrowVerticalTranslationPixels;

  public final TimeInterpolator fastOutSlowInInterpolator;
  public final TimeInterpolator customTranslateInterpolator;

  private TimeInterpolator customPulseInterpolator;

  // Running overlay animations; null while the overlay is not shown.
  public AnimatorSet animatorSet = null;

  // Animators collected by the add*Animator methods.
  public List<Animator> animatorList = null;

  public OnboardingOverlay(View contentView) {
    DisplayMetrics displayMetrics = contentView.getContext().getResources().getDisplayMetrics();
    // Offsets scale with screen size so the motion looks the same across displays.
    this.audioTextHorizontalTranslationPixels = 0.027777778f * displayMetrics.widthPixels;
    this.audioArrowHorizontalTranslationPixels = 0.034722224f * displayMetrics.widthPixels;
    this.audioArrowVerticalTranslationPixels = 0.00625f * displayMetrics.heightPixels;
    this.shutterElementsVerticalTranslationPixels =
        displayMetrics.heightPixels * 0.0234375f;
    this.fastOutSlowInInterpolator =
        Interpolators.fastOutSlowIn(contentView.getContext());
    this.customTranslateInterpolator =
        ActionBarDrawerToggle$ToolbarCompatDelegate.create(0.65f, 0.00f, 0.75f, 1.00f);
    this.customPulseInterpolator =
        ActionBarDrawerToggle$ToolbarCompatDelegate.create(0.33f, 0.00f, 0.67f, 1.00f);

    this.background = contentView.findViewById(R.id.onboarding_background);
    this.shutterText = contentView.findViewById(R.id.onboarding_shutter_text);
    this.shutterArrow = contentView.findViewById(R.id.onboarding_shutter_arrow);
    this.shutterOuterCircle = contentView.findViewById(R.id.shutter_outer_ring);
    this.shutterInnerCircle = contentView.findViewById(R.id.shutter_button);
    this.audioText = contentView.findViewById(R.id.onboarding_audio_text);
    this.audioArrow = contentView.findViewById(R.id.onboarding_audio_arrow);
    this.micSpritesheet = (SpritesheetView) contentView.findViewById(R.id.mic_spritesheet);
  }

  /**
   * Cancel first, then null the set, so a listener fired by the cancel sees no running overlay and
   * does not restart the pulse.
   */
  public final void hide() {
    if (animatorSet != null) {
      animatorSet.cancel();
      animatorSet = null;
    }
    setInitialState();
  }

  /** Resets the onboarding views to their hidden start state. */
  final void setInitialState() {
    background.setAlpha(0);
    background.setClickable(false);
    audioText.setAlpha(0);
    audioText.setTranslationX(-audioTextHorizontalTranslationPixels);
    audioArrow.setAlpha(0);
    audioArrow.setTranslationX(-audioArrowHorizontalTranslationPixels);
    audioArrow.setTranslationY(audioArrowVerticalTranslationPixels);
    shutterText.setAlpha(0);
    shutterText.setTranslationY(-shutterElementsVerticalTranslationPixels);
    shutterArrow.setAlpha(0);
    shutterArrow.setTranslationY(-shutterElementsVerticalTranslationPixels);
    shutterOuterCircle.setScaleX(1);
    shutterOuterCircle.setScaleY(1);
    shutterInnerCircle.setScaleX(1);
    shutterInnerCircle.setScaleY(1);
  }

  /**
   * The view fades from its current alpha, which setInitialState sets to 0.
   */
  final void addFadeInAnimator(View view, long startDelay, long duration) {
    Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(duration);
    animatorList.add(animator);
  }

  final void addFadeOutAnimator(View view, long startDelay, long duration) {
    Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(duration);
    animatorList.add(animator);
  }

  /**
   * The duration argument is ignored; TRANSLATE_DURATION_MS is always used.
   */
  final void addTranslationXAnimator(
      View view, TimeInterpolator interpolator, long startDelay, long duration) {
    Animator animator = ObjectAnimator.ofFloat(view, "translationX", 0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(TRANSLATE_DURATION_MS);
    animator.setInterpolator(interpolator);
    animatorList.add(animator);
  }

  final void addTranslationYAnimator(
      View view, TimeInterpolator interpolator, long startDelay, long duration) {
    Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(TRANSLATE_DURATION_MS);
    animator.setInterpolator(interpolator);
    animatorList.add(animator);
  }

  /**
   * Adds pulse animators for two-phase full-loop pulse.
   *
   * @param pulseScale maximum scale of pulse before normalizing to scale of 1.0
   */
  final void addPulseAnimator(View view, float pulseScale) {
    // The second pair waits one phase, so the view grows to pulseScale in 500 ms and then shrinks
    // back to 1 in the next 500 ms, 1000 ms per loop.
    AnimatorSet pulseSet = new AnimatorSet();
    pulseSet.playTogether(
        createScaleAnimator(view, "scaleX", pulseScale, 0L, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleY", pulseScale, 0L, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleX", 1.0f, PULSE_DURATION_EACH_MS, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleY", 1.0f, PULSE_DURATION_EACH_MS, PULSE_DURATION_EACH_MS));
    // Only the first run is delayed; the looping listener clears this delay before each restart.
    pulseSet.setStartDelay(PULSE_START_DELAY_MS);

    OnboardingOverlay$LoopingAnimatorListener listener =
        new OnboardingOverlay$LoopingAnimatorListener(this, pulseSet);
    pulseSet.addListener(listener);

    animatorList.add(pulseSet);
  }

  /** Creates scale property animator. */
  private ObjectAnimator createScaleAnimator(
      View view, String property, float value, long startDelay, long duration) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, value);
    animator.setStartDelay(startDelay);
    // Duration always comes from PULSE_DURATION_EACH_MS, not the duration argument.
    animator.setDuration(PULSE_DURATION_EACH_MS);
    animator.setInterpolator(customPulseInterpolator);
    return animator;
  }
}
