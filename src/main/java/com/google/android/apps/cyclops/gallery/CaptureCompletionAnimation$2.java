package com.google.android.apps.cyclops.gallery;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animates a view's top padding, the only padding the row stagger uses; the others are forced to
 * 0.
 */
final class CaptureCompletionAnimation$2 implements ValueAnimator.AnimatorUpdateListener {
    private View view;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Left, right and bottom padding are set to 0 on every frame.
        this.view.setPadding(0, ((Integer) valueAnimator.getAnimatedValue()).intValue(), 0, 0);
    }

    CaptureCompletionAnimation$2(View view) {
        this.view = view;
    }
}
