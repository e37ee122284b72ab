package com.google.android.apps.cyclops.focusindicator;

import android.animation.ValueAnimator;

import com.google.common.base.Preconditions;

/**
 * AnimatorUpdateListener containing a reference to FocusIndicatorRingView,
 * which in animation updates it updates the hollow ring diameter and then
 * invalidates the view to trigger re-draw.
 */
public final class RingDiameterListener implements ValueAnimator.AnimatorUpdateListener {
    private FocusIndicatorAnimatorListener listener;
    // In animation updates, it updates the ring diameter and triggers re-draw.
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value must be a Float; a zero or negative diameter is rejected below.
        float floatValue = (Float) animation.getAnimatedValue();
        FocusIndicatorRingDrawer focusIndicatorRingDrawer = listener.focusIndicatorRingDrawer;
        Preconditions.checkArgument(floatValue > 0.0f);
        // Written straight to the drawer; onDraw skips the ring only while the diameter stays at
        // zero.
        focusIndicatorRingDrawer.diameter = floatValue;
        FocusIndicatorRingView focusIndicatorRingView = listener.focusIndicatorRingView;
        // Redraws the view so that the new diameter appears on the next frame.
        focusIndicatorRingView.invalidate();
    }

    public RingDiameterListener(FocusIndicatorAnimatorListener focusIndicatorAnimatorListener) {
        listener = focusIndicatorAnimatorListener;
    }
}
