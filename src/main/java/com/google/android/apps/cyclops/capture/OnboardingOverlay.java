/*
 * Plays a first-run overlay. start builds a list of fade, slide and pulse animators and runs them
 * together as one set; a background click or a call to hide cancels the set and puts the views
 * back in their hidden start pose. The public animatorSet field is the shared sign that the
 * overlay is running, and the pulse listeners check it before every restart. When the combined set
 * reports its end, the microphone spritesheet gets a new animator.
 */
package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.apps.cyclops.image.SpritesheetAnimator;
import com.google.android.apps.cyclops.image.SpritesheetView;
import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

import java.util.ArrayList;
import java.util.List;

/** Handles first-time onboarding view and animations. */
public final class OnboardingOverlay {
  /**
   * Every translation animator runs for this long, whatever duration its caller passes.
   */
  private static final long TRANSLATE_DURATION_MS = 1167L;
  private static final long PULSE_DURATION_EACH_MS = 500L;
  /**
   * The shutter slides start at 1667 ms and last 1167 ms, so they finish at 2834 ms, well before
   * the first pulse at 4467 ms.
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
    // On a 1080 by 1920 screen these give 30 and 37.5 pixels of horizontal shift and 12 pixels of
    // vertical shift for the audio items, and 45 pixels for the shutter items.
    this.audioTextHorizontalTranslationPixels = 0.027777778f * displayMetrics.widthPixels;
    this.audioArrowHorizontalTranslationPixels = 0.034722224f * displayMetrics.widthPixels;
    this.audioArrowVerticalTranslationPixels = 0.00625f * displayMetrics.heightPixels;
    this.shutterElementsVerticalTranslationPixels =
        displayMetrics.heightPixels * 0.0234375f;
    this.fastOutSlowInInterpolator =
        Interpolators.fastOutSlowIn(contentView.getContext());
    // Cubic Bezier easings: control points (0.65, 0) and (0.75, 1) for slides, and (0.33, 0) and
    // (0.67, 1) for each pulse half.
    this.customTranslateInterpolator =
        PathInterpolatorCompat.create(0.65f, 0.00f, 0.75f, 1.00f);
    this.customPulseInterpolator =
        PathInterpolatorCompat.create(0.33f, 0.00f, 0.67f, 1.00f);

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
   * Null the set first, then cancel, so a listener fired by the cancel sees no running overlay and
   * does not restart the pulse.
   */
  public final void hide() {
    if (animatorSet != null) {
      AnimatorSet runningSet = animatorSet;
      animatorSet = null;
      runningSet.cancel();
    }
    setInitialState();
  }

  /** Resets the onboarding views to their hidden start state. */
  final void setInitialState() {
    // Views start transparent and offset: the audio items sit to the left (the arrow also lower)
    // and the shutter items sit higher, so each slide animator brings them to translation 0.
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
    // Scale 1 is where every pulse cycle ends, so a cancelled pulse does not leave the shutter
    // enlarged.
    shutterOuterCircle.setScaleX(1);
    shutterOuterCircle.setScaleY(1);
    shutterInnerCircle.setScaleX(1);
    shutterInnerCircle.setScaleY(1);
  }

  final void addFadeInAnimator(View view, long startDelay, long duration) {
    // ofFloat with a single value animates from the view's current alpha, so setInitialState must
    // run first to give the zero start.
    Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(duration);
    // animatorList is null until start creates it, so the add methods may only be called from
    // within start.
    animatorList.add(animator);
  }

  final void addFadeOutAnimator(View view, long startDelay, long duration) {
    Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(duration);
    animatorList.add(animator);
  }

  final void addTranslationXAnimator(
      View view, TimeInterpolator interpolator, long startDelay, long duration) {
    // Slides from the offset set in setInitialState back to 0.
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
    AnimatorSet pulseSet = new AnimatorSet();
    // The grow pair starts at once and the shrink pair waits 500 ms, so one cycle lasts 1000 ms;
    // the outer ring, for example, goes from 1.0 to 1.2 and back to 1.0.
    pulseSet.playTogether(
        createScaleAnimator(view, "scaleX", pulseScale, 0L, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleY", pulseScale, 0L, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleX", 1.0f, PULSE_DURATION_EACH_MS, PULSE_DURATION_EACH_MS),
        createScaleAnimator(view, "scaleY", 1.0f, PULSE_DURATION_EACH_MS, PULSE_DURATION_EACH_MS));
    // Only the first cycle waits; the looping listener sets the delay to zero for later cycles.
    pulseSet.setStartDelay(PULSE_START_DELAY_MS);

    // Each pulse set has its own listener, so the two shutter pulses restart independently.
    LoopingAnimatorListener listener = new LoopingAnimatorListener(this, pulseSet);
    pulseSet.addListener(listener);

    animatorList.add(pulseSet);
  }

  /** Creates scale property animator. */
  private ObjectAnimator createScaleAnimator(
      View view, String property, float value, long startDelay, long duration) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, value);
    animator.setStartDelay(startDelay);
    // Uses the constant rather than the duration argument; every caller passes the same value.
    animator.setDuration(PULSE_DURATION_EACH_MS);
    animator.setInterpolator(customPulseInterpolator);
    return animator;
  }

  /**
   * Shows the overlay: the background, texts and arrows fade and slide in, then the shutter
   * pulses; a click on the background hides it.
   */
  public final void start() {
    // hide cancels any earlier run and applies the start pose that the fade and slide animators
    // move away from.
    hide();
    // Each start uses a new list, so animators from an earlier run are not replayed.
    animatorList = new ArrayList<Animator>();
    background.setClickable(true);
    background.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        hide();
      }
    });
    // Timeline: the background fades in over 0–333 ms; the audio text and arrow fade in over
    // 333–666 ms while sliding until 1500 ms; the shutter text and arrow fade in over 1667–2000 ms
    // and slide until 2834 ms.
    addFadeInAnimator(background, 0L, 333L);
    addFadeInAnimator(audioText, 333L, 333L);
    addTranslationXAnimator(audioText, customTranslateInterpolator, 333L, TRANSLATE_DURATION_MS);
    addFadeInAnimator(audioArrow, 333L, 333L);
    addTranslationXAnimator(audioArrow, customTranslateInterpolator, 333L, TRANSLATE_DURATION_MS);
    addTranslationYAnimator(audioArrow, customTranslateInterpolator, 333L, TRANSLATE_DURATION_MS);
    addFadeInAnimator(shutterText, 1667L, 333L);
    addTranslationYAnimator(shutterText, fastOutSlowInInterpolator, 1667L, TRANSLATE_DURATION_MS);
    addFadeInAnimator(shutterArrow, 1667L, 333L);
    addTranslationYAnimator(shutterArrow, fastOutSlowInInterpolator, 1667L, TRANSLATE_DURATION_MS);
    // Both shutter circles first pulse at 4467 ms, the outer ring to 1.2x and the inner button to
    // 1.1x.
    addPulseAnimator(shutterOuterCircle, 1.2f);
    addPulseAnimator(shutterInnerCircle, 1.1f);
    // Setting animatorSet before start marks the overlay as running, which the pulse listeners
    // check before each restart.
    animatorSet = new AnimatorSet();
    animatorSet.playTogether(animatorList);
    animatorSet.addListener(new AudioAnimatorListener(micSpritesheet));
    animatorSet.start();
  }

  /**
   * Update spritesheet animator to looping sprites on animation end. Enables playing looping sprites
   * after onboarding animations are completed.
   */
  static final class AudioAnimatorListener extends AnimatorListenerAdapter {
    private SpritesheetView micSpritesheet;

    @Override
    public final void onAnimationEnd(Animator v) {
      // Builds the new animator from the view's own intro and looping sprite counts.
      this.micSpritesheet.setAnimator(
          new SpritesheetAnimator(this.micSpritesheet.numIntroSprites,
              this.micSpritesheet.numLoopingSprites,
              42));
    }

    public AudioAnimatorListener(SpritesheetView spritesheetView) {
      this.micSpritesheet = spritesheetView;
    }
  }

  /** Class for restarting non-infinite animators for ongoing animations. */
  static final class LoopingAnimatorListener extends AnimatorListenerAdapter {
    private AnimatorSet animatorSet;
    private int numLoops;
    private OnboardingOverlay overlay;

    public LoopingAnimatorListener(
        OnboardingOverlay overlay, AnimatorSet animatorSet) {
      // A budget of 1000 runs of 1000 ms each bounds the pulse to about 1000 seconds after its
      // first start.
      this(overlay, animatorSet, 1000);
    }

    private LoopingAnimatorListener(
        OnboardingOverlay overlay, AnimatorSet animatorSet, int repeatCount) {
      this.overlay = overlay;
      this.animatorSet = animatorSet;
      this.numLoops = repeatCount;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
      // Once hide has set overlay.animatorSet to null, including during the cancel it triggers,
      // the pulse is not restarted.
      if (this.overlay.animatorSet != null) {
        // Continue animating as long as overlay is not dismissed.
        if (this.numLoops > 1) {
          // Later cycles follow one another with no gap.
          this.animatorSet.setStartDelay(0);
          // Replacing the listener keeps listeners from piling up, and each replacement has one
          // fewer run; for example, the listener created with 2 restarts once more and the final
          // run, with 1, stops at scale 1.0.
          this.animatorSet.removeAllListeners();
          this.animatorSet.addListener(
              new LoopingAnimatorListener(
                  this.overlay, this.animatorSet, numLoops - 1));
          this.animatorSet.start();
        }
      }
    }
  }
}
