/*
 * Listens to the scan animation. When the scan starts, it widens the ring stroke to the
 * active-ring thickness. When it ends, it builds and starts the converge animation, so the two
 * phases play back to back.
 */
package com.google.android.apps.cyclops.focusindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

import com.google.vr.cyclops.R;

/**
 * Sets the active ring thickness when the animation starts and starts the active focus
 * converge animation when it ends.
 */
public final class ActiveFocusRingListener extends AnimatorListenerAdapter {
    private Context context;
    private FocusIndicatorRingDrawer focusIndicatorRingDrawer;
    /**
     * Passed on to the converge animator so that it updates the same view and drawers as the scan.
     */
    private FocusIndicatorAnimatorListener animatorListener;

    public ActiveFocusRingListener(Context context, FocusIndicatorRingDrawer focusIndicatorRingDrawer,
            FocusIndicatorAnimatorListener animatorListener) {
        this.context = context;
        this.focusIndicatorRingDrawer = focusIndicatorRingDrawer;
        this.animatorListener = animatorListener;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        float dimension = context.getResources().getDimension(R.dimen.active_focus_outer_ring_thickness);
        // The stroke width lives on the drawable's shared Paint, so it carries into the converge
        // phase.
        focusIndicatorRingDrawer.drawable.getPaint().setStrokeWidth(dimension);
        context.getResources().getDimension(R.dimen.focus_indicator_ring_view_size);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A new converge animator is built for every scan that ends.
        FocusIndicatorAnimatorListener.provideActiveFocusConvergeAnimator(context, animatorListener).start();
    }
}
