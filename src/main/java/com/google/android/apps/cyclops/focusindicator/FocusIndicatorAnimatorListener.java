package com.google.android.apps.cyclops.focusindicator;

import android.animation.ValueAnimator;

/**
 * Holds the {@link FocusIndicatorRingView} with its {@link FocusIndicatorRingDrawer} and
 * {@link FocusIndicatorSplashDrawer}, and provides update listeners for the focus ring animation.
 */
public final class FocusIndicatorAnimatorListener {

  public final FocusIndicatorRingView focusIndicatorRingView;
  public final FocusIndicatorRingDrawer focusIndicatorRingDrawer;
  public final FocusIndicatorSplashDrawer focusIndicatorSplashDrawer;

  public FocusIndicatorAnimatorListener(FocusIndicatorRingView focusIndicatorRingView) {
    this.focusIndicatorRingView = focusIndicatorRingView;
    // The drawers are taken from the view once, so they stay the same objects for the whole life
    // of this listener.
    focusIndicatorRingDrawer = focusIndicatorRingView.ringDrawer;
    focusIndicatorSplashDrawer = focusIndicatorRingView.splashDrawer;
  }

  /**
   * Returns ValueAnimator.AnimatorUpdateListener that is responsible for updating the
   * splash opacity on the FocusIndicatorRingView.
   */
  public final ValueAnimator.AnimatorUpdateListener innerSplashOpacityUpdateListener() {
    return new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        FocusIndicatorSplashDrawer focusIndicatorSplashDrawer =
                FocusIndicatorAnimatorListener.this.focusIndicatorSplashDrawer;
        // The value is a 0 to 1 fraction; the drawer scales it to a 0 to 255 alpha.
        float floatValue = (Float) animation.getAnimatedValue();
        focusIndicatorSplashDrawer.setOpacity(floatValue);
        FocusIndicatorRingView focusIndicatorRingView =
                FocusIndicatorAnimatorListener. this.focusIndicatorRingView;
        // Invalidates after every update so that the new opacity gets redrawn.
        focusIndicatorRingView.invalidate();
      }
    };
  }

  /**
   * Returns ValueAnimator.AnimatorUpdateListener that is responsible for updating the ring
   * opacity on the FocusIndicatorRingView.
   */
  public final ValueAnimator.AnimatorUpdateListener outerRingOpacityUpdateListener() {
    return new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        FocusIndicatorRingDrawer focusIndicatorRingDrawer =
                FocusIndicatorAnimatorListener.this.focusIndicatorRingDrawer;
        float floatValue = (Float) animation.getAnimatedValue();
        focusIndicatorRingDrawer.setOpacity(floatValue);
        FocusIndicatorRingView focusIndicatorRingView =
                FocusIndicatorAnimatorListener.this.focusIndicatorRingView;
        focusIndicatorRingView.invalidate();
      }
    };
  }
}
