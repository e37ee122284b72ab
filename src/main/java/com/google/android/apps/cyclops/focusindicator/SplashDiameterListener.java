package com.google.android.apps.cyclops.focusindicator;

import android.animation.ValueAnimator;

import com.google.common.base.Preconditions;

/**
 * AnimatorUpdateListener containing a reference to FocusIndicatorRingView, which in animation
 * updates updates the splash diameter on the view and then invalidates the view to trigger
 * re-draw.
 */
public final class SplashDiameterListener implements ValueAnimator.AnimatorUpdateListener{
    private FocusIndicatorAnimatorListener listener;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float and greater than zero, or checkArgument rejects it.
        float floatValue = (Float) animation.getAnimatedValue();
        FocusIndicatorSplashDrawer focusIndicatorSplashDrawer =
                listener.focusIndicatorSplashDrawer;
        Preconditions.checkArgument(floatValue > 0.0f);
        // The diameter is in pixels, matching the view's canvas width.
        focusIndicatorSplashDrawer.diameter = floatValue;
        FocusIndicatorRingView focusIndicatorRingView = listener.focusIndicatorRingView;
        // Invalidating makes onDraw pick up the new diameter on the next frame.
        focusIndicatorRingView.invalidate();
    }

    public SplashDiameterListener(FocusIndicatorAnimatorListener focusIndicatorAnimatorListener) {
        listener = focusIndicatorAnimatorListener;
    }
}
