/*
 * Holds the views and interpolator for an expanding-circle transition from the gallery capture
 * button. As an animator listener it disables the button while an animation runs and re-enables it
 * at the end, running doneCallback at most once per assignment. reset cancels any set held in
 * animatorSet and returns the circle and button to rest. createScaleAnimator builds the delayed
 * property animators.
 */
package com.google.android.apps.cyclops.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

public final class CaptureTransitionAnimation extends AnimatorListenerAdapter {
    public AnimatorSet animatorSet = null;
    public final View captureButton;
    public Runnable doneCallback = null;
    public final View expandingCircle;
    public final TimeInterpolator interpolator;

    /**
     * Safe to call when nothing is running; the circle is left hidden and transparent at unit
     * scale.
     */
    public final void reset() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        this.expandingCircle.setVisibility(View.INVISIBLE);
        // Brought to front so that, once shown, the circle draws over its siblings.
        this.expandingCircle.bringToFront();
        this.expandingCircle.setScaleX(1.0f);
        this.expandingCircle.setScaleY(1.0f);
        this.expandingCircle.setAlpha(0.0f);
        this.captureButton.setScaleX(1.0f);
        this.captureButton.setScaleY(1.0f);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.captureButton.setEnabled(false);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.captureButton.setEnabled(true);
        if (this.doneCallback != null) {
            this.doneCallback.run();
            // Cleared after running so a later animation end does not repeat the callback.
            this.doneCallback = null;
        }
        this.animatorSet = null;
    }

    /**
     * Animates property str of view to f, after a delay of i ms and over i1 ms.
     */
    public static ObjectAnimator createScaleAnimator(View view, String str, float f, TimeInterpolator timeInterpolator, int i, int i1) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, str, f);
        animator.setStartDelay((long) i);
        animator.setDuration((long) i1);
        animator.setInterpolator(timeInterpolator);
        return animator;
    }

    public CaptureTransitionAnimation(View view) {
        this.expandingCircle = view.findViewById(R.id.transition_circle);
        this.captureButton = view.findViewById(R.id.gallery_capture_button);
        this.interpolator = Interpolators.fastOutLinearIn(view.getContext());
    }
}
