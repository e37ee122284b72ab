/*
 * Plays the camera's entry animation on views found in a root view. setInitialState() cancels any
 * running set and puts every view at its starting values: the box opaque, the shutter rings at
 * zero scale with the inner one unclickable, and the buttons and mic transparent and shifted down.
 * start() applies those values, then runs one AnimatorSet with this class as its listener, so
 * onAnimationEnd makes the shutter clickable and runs the stored doneCallback.
 */
package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

/**
 * Animations run when the camera is first shown to the user.
 */
public final class IntroAnimation extends AnimatorListenerAdapter {
    public final Interpolator interpolator;

    public final View box;
    public final View outerCircle;
    public final View innerCircle;
    public final View resetButton;
    public final View audioButton;
    public final View audioSpritesheet;

    public Runnable doneCallback = null;

    public AnimatorSet animatorSet = null;
    /**
     * The buttons' downward starting offset is about 1.98% of screen height, for example 38 px on
     * a 1920 px display.
     */
    private float buttonTranslationPixels;

    public IntroAnimation(View rootView) {
        box = rootView.findViewById(R.id.transition_in_box);
        outerCircle = rootView.findViewById(R.id.shutter_outer_ring);
        innerCircle = rootView.findViewById(R.id.shutter_button);
        resetButton = rootView.findViewById(R.id.reset_button);
        audioButton = rootView.findViewById(R.id.capture_sound);
        audioSpritesheet = rootView.findViewById(R.id.mic_spritesheet);

        Context context = rootView.getContext();
        interpolator = Interpolators.linearOutSlowIn(context);

        buttonTranslationPixels = context.getResources().getDisplayMetrics().heightPixels * 0.019791666f;
    }

    public void setInitialState() {
        if (animatorSet != null) {
            // Cancelling a running set fires onAnimationEnd, so the previous doneCallback runs and
            // the inner circle turns clickable before the lines below make it unclickable again.
            animatorSet.cancel();
            animatorSet = null;
        }

        box.setAlpha(1f);

        outerCircle.setScaleX(0f);
        outerCircle.setScaleY(0f);

        innerCircle.setScaleX(0f);
        innerCircle.setScaleY(0f);
        // Stays unclickable until onAnimationEnd, so the shutter can't be pressed mid-intro.
        innerCircle.setClickable(false);

        resetButton.setAlpha(0f);
        resetButton.setTranslationY(buttonTranslationPixels);

        audioButton.setAlpha(0f);
        audioButton.setTranslationY(buttonTranslationPixels);

        audioSpritesheet.setAlpha(0f);
        audioSpritesheet.setTranslationY(buttonTranslationPixels);
    }

    /**
     * Plays the intro from the start values of setInitialState: the box fades out, the shutter
     * rings scale up, and the buttons and mic fade and slide into place; doneCallback runs at the
     * end.
     */
    public void start(Runnable doneCallback) {
        setInitialState();
        // Set after setInitialState, so a cancelled earlier run fires its own callback rather than
        // this one.
        this.doneCallback = doneCallback;
        animatorSet = new AnimatorSet();
        // Timeline in ms, each part lasting 333: the box fades out over 0–333, the outer ring
        // grows over 167–500, the inner ring over 333–666, and the buttons and mic over 500–833.
        animatorSet.playTogether(
                createAlphaAnimator(box, 0f, 0),
                createScaleUpAnimator(outerCircle, "scaleX", interpolator, 167),
                createScaleUpAnimator(outerCircle, "scaleY", interpolator, 167),
                createScaleUpAnimator(innerCircle, "scaleX", interpolator, 333),
                createScaleUpAnimator(innerCircle, "scaleY", interpolator, 333),
                createAlphaAnimator(resetButton, 1f, 500),
                createTranslationYAnimator(resetButton, interpolator, 500),
                createAlphaAnimator(audioButton, 1f, 500),
                createTranslationYAnimator(audioButton, interpolator, 500),
                createAlphaAnimator(audioSpritesheet, 1f, 500),
                createTranslationYAnimator(audioSpritesheet, interpolator, 500));
        animatorSet.addListener(this);
        animatorSet.start();
    }

    /**
     * Also runs when the set is cancelled, since cancel notifies end listeners.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        innerCircle.setClickable(true);
        if (doneCallback != null) {
            doneCallback.run();
        }
    }

    /**
     * No interpolator is set, so the animator's default applies.
     */
    static ObjectAnimator createAlphaAnimator(View view, float value, int startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", value);
        animator.setStartDelay(startDelay);
        animator.setDuration(333);
        return animator;
    }

    static ObjectAnimator createScaleUpAnimator(
            View view, String property, Interpolator interpolator, int startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, 1f);
        animator.setStartDelay(startDelay);
        animator.setDuration(333);
        animator.setInterpolator(interpolator);
        return animator;
    }

    static ObjectAnimator createTranslationYAnimator(View view, Interpolator interpolator, int startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f);
        animator.setStartDelay(startDelay);
        animator.setDuration(333);
        animator.setInterpolator(interpolator);
        return animator;
    }

}
