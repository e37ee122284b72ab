/*
 * Looks up the onboarding view and its text and arrow children from a root view, and builds
 * animators that bring a view's alpha to 1 and its vertical offset to 0.
 */
package com.google.android.apps.cyclops.viewer;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;

import com.google.vr.cyclops.R;

public final class OnboardingOverlay {
  public final View onboardingView;
  public final View text;
  public final View arrow;

  private TimeInterpolator translationInterpolator;

  public final float verticalTranslationPixels;

  public OnboardingOverlay(View rootView) {
    // For example, a 1920-pixel-tall display gives 30 pixels.
    float translationPercentage = 1.0f / 64.0f; // 1/64th of the screen height
    verticalTranslationPixels =
        translationPercentage * rootView.getContext().getResources().getDisplayMetrics().heightPixels;
    // Cubic Bezier control points (0.65, 0) and (0.75, 1) give a slow start and an eased finish.
    translationInterpolator =
        PathInterpolatorCompat.create(0.65f, 0.00f, 0.75f, 1.00f);
    this.onboardingView = rootView.findViewById(R.id.viewer_onboarding);
    this.text = this.onboardingView.findViewById(R.id.onboarding_text);
    this.arrow = this.onboardingView.findViewById(R.id.onboarding_arrow);
  }

  public void hide() {
    this.onboardingView.setVisibility(View.GONE);
  }

  public static ObjectAnimator createFadeInAnimator(View view, int delay, int duration) {
    // With only one value given, the animation runs from the view's current alpha to 1.
    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
    fadeInAnimator.setStartDelay(delay);
    fadeInAnimator.setDuration(duration);
    return fadeInAnimator;
  }

  public ObjectAnimator createTranslationAnimator(View view, int delay, int duration) {
    // Moves from the view's current translationY back to 0, using the shared interpolator.
    ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 0.0f);
    translation.setStartDelay(delay);
    translation.setDuration(1167);
    translation.setInterpolator(translationInterpolator);
    return translation;
  }
}
