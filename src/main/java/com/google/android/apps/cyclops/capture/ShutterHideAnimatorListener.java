package com.google.android.apps.cyclops.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A simple listener that hides the shutter button when an animation has ended.
 */
final class ShutterHideAnimatorListener extends AnimatorListenerAdapter {
    private ErrorAnimation errorAnimation;

    /**
     * Uses INVISIBLE rather than GONE, so the shutter keeps its space in the layout.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        errorAnimation.shutterButton.setVisibility(View.INVISIBLE);
    }

    ShutterHideAnimatorListener(ErrorAnimation errorAnimation) {
        this.errorAnimation = errorAnimation;
    }
}
