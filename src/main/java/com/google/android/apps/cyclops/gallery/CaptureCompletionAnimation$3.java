package com.google.android.apps.cyclops.gallery;

import android.animation.ValueAnimator;

/**
 * Keeps the GL content and the preview in step while the capture view shrinks vertically.
 */
final class CaptureCompletionAnimation$3 implements ValueAnimator.AnimatorUpdateListener {
    private CaptureCompletionAnimation animation;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float f = (Float) valueAnimator.getAnimatedValue();
        this.animation.captureView.setScaleY(f.floatValue());
        // Counter-scales the GL view so its content is not squashed; the epsilon avoids division by zero.
        this.animation.glSurfaceView.setScaleY(1.0f / (f.floatValue() + 1.0E-6f));
        // The preview's horizontal scale follows the vertical shrink, ending at previewStartScaleX
        // times endScale.
        this.animation.previewView.setScaleX(this.animation.previewStartScaleX * f.floatValue());
    }

    CaptureCompletionAnimation$3(CaptureCompletionAnimation captureCompletionAnimation) {
        this.animation = captureCompletionAnimation;
    }
}
