/*
 * Drives the camera error screen over a root view's shutter, reset, audio and refresh buttons,
 * background and two text lines. clear() cancels any running set and restores the non-error look.
 * start() calls clear() first, then swaps the buttons, offsets the texts and plays one AnimatorSet
 * of staggered animators built by createObjectAnimator. When that set ends,
 * ShutterHideAnimatorListener makes the shutter invisible.
 */
package com.google.android.apps.cyclops.capture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

/**
 * Animations run when the camera encounters an error.
 */
public final class ErrorAnimation {
    public final TimeInterpolator linearOutSlowInInterpolator;
    public final TimeInterpolator fastOutLinearInInterpolator;

    public final View errorBackground;
    public final View shutterButton;
    public final View refreshButton;
    public final View resetButton;
    public final View audioButton;
    public final TextView errorTextPart1;
    public final TextView errorTextPart2;

    public final float textTranslationPixels;

    /**
     * Holds the running set, or null, so that clear() can cancel it.
     */
    public AnimatorSet animatorSet;

    public ErrorAnimation(View rootView) {
        Context context = rootView.getContext();

        errorBackground = rootView.findViewById(R.id.error_background);
        shutterButton = rootView.findViewById(R.id.shutter_button);
        refreshButton = rootView.findViewById(R.id.refresh_button); // starts hidden: GONE
        resetButton = rootView.findViewById(R.id.reset_button);
        audioButton = rootView.findViewById(R.id.capture_sound);
        errorTextPart1 = (TextView) rootView.findViewById(R.id.error_text_part1);
        errorTextPart2 = (TextView) rootView.findViewById(R.id.error_text_part2);

        linearOutSlowInInterpolator = Interpolators.linearOutSlowIn(context);
        fastOutLinearInInterpolator = Interpolators.fastOutLinearIn(context);

        // heightPixels * 16 stays an int and the 1024f divisor makes the result a float; a
        // 1920-pixel-tall display gives 30.0.
        textTranslationPixels =
                context.getResources().getDisplayMetrics().heightPixels * 16 / 1024f;
    }

    public void clear() {
        if (animatorSet != null) {
            // Cancelling first stops a running set from writing over the reset values below.
            animatorSet.cancel();
            animatorSet = null;
        }

        shutterButton.setScaleX(1f);
        shutterButton.setScaleY(1f);
        shutterButton.setSelected(false);
        shutterButton.setVisibility(View.VISIBLE);

        resetButton.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.VISIBLE);

        // The error layers start fully transparent, and start() animates them to 1.
        errorBackground.setAlpha(0f);

        errorTextPart1.setAlpha(0f);
        errorTextPart2.setAlpha(0f);

        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Shows the error: the background dims, the shutter shrinks away, the message fades and
     * slides in, and the refresh button takes the place of the reset and audio buttons.
     */
    public void start(String errorMessage) {
        // Resetting first means start() can be called again mid-animation and still begin from the
        // same values.
        clear();
        errorTextPart1.setText(errorMessage);
        errorTextPart1.setTranslationY(textTranslationPixels);
        errorTextPart2.setTranslationY(textTranslationPixels);
        resetButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        // Timeline in ms: the shutter shrinks over 0–167, the background fades in over 0–333, the
        // first text over 167–500 and the second text over 333–666.
        animatorSet.playTogether(
                createObjectAnimator(shutterButton, "scaleX", 0f, 0, 167, fastOutLinearInInterpolator),
                createObjectAnimator(shutterButton, "scaleY", 0f, 0, 167, fastOutLinearInInterpolator),
                createObjectAnimator(errorBackground, "alpha", 1f, 0, 333, linearOutSlowInInterpolator),
                createObjectAnimator(errorTextPart1, "alpha", 1f, 167, 333, linearOutSlowInInterpolator),
                createObjectAnimator(
                        errorTextPart1, "translationY", 0f, 167, 333, linearOutSlowInInterpolator),
                createObjectAnimator(errorTextPart2, "alpha", 1f, 333, 333, linearOutSlowInInterpolator),
                createObjectAnimator(
                        errorTextPart2, "translationY", 0f, 333, 333, linearOutSlowInInterpolator));
        animatorSet.addListener(new ShutterHideAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Animates from the property's current value to value, starting after startDelay ms and
     * running for duration ms.
     */
    static ObjectAnimator createObjectAnimator(
            View view,
            String name,
            float value,
            long startDelay,
            long duration,
            TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, name, value);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
