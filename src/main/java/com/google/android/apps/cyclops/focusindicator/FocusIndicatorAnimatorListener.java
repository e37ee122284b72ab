package com.google.android.apps.cyclops.focusindicator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;

import com.google.vr.cyclops.R;

/**
 * Holds the {@link FocusIndicatorRingView} with its {@link FocusIndicatorRingDrawer} and
 * {@link FocusIndicatorSplashDrawer}, and provides update listeners for the focus ring animation.
 */
public final class FocusIndicatorAnimatorListener {

  public final FocusIndicatorRingView focusIndicatorRingView;
  public final FocusIndicatorRingDrawer focusIndicatorRingDrawer;
  public final FocusIndicatorSplashDrawer focusIndicatorSplashDrawer;

  /** Duration of the scan, in which the active ring fades in and closes in on the tap. */
  private static final long SCAN_DURATION_MS = 400;
  /** Duration of the converge, in which the ring closes to the splash and both fade out. */
  private static final long CONVERGE_DURATION_MS = 300;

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

  /**
   * Returns the animator started on a tap: the ring fades in while its diameter closes from the
   * ring view size to three quarters of it; the ActiveFocusRingListener thickens the ring when it
   * starts and chains into the converge animator when it ends.
   */
  public static Animator provideActiveFocusScanAnimator(Context context,
      FocusIndicatorAnimatorListener animatorListener, FocusIndicatorRingDrawer ringDrawer) {
    float viewSize = context.getResources().getDimension(R.dimen.focus_indicator_ring_view_size);
    ValueAnimator ringDiameter = ValueAnimator.ofFloat(viewSize, viewSize * 0.75f);
    ringDiameter.addUpdateListener(new RingDiameterListener(animatorListener));
    ValueAnimator ringOpacity = ValueAnimator.ofFloat(0f, 1f);
    ringOpacity.addUpdateListener(animatorListener.outerRingOpacityUpdateListener());
    AnimatorSet scan = new AnimatorSet();
    scan.playTogether(ringDiameter, ringOpacity);
    scan.setDuration(SCAN_DURATION_MS);
    scan.addListener(new ActiveFocusRingListener(context, ringDrawer, animatorListener));
    return scan;
  }

  /**
   * Returns the animator that follows the scan: the ring closes from three quarters of the ring
   * view size to half of it and fades out, while the splash grows to half of it, flashing in and
   * out.
   */
  public static Animator provideActiveFocusConvergeAnimator(Context context,
      FocusIndicatorAnimatorListener animatorListener) {
    float viewSize = context.getResources().getDimension(R.dimen.focus_indicator_ring_view_size);
    ValueAnimator ringDiameter = ValueAnimator.ofFloat(viewSize * 0.75f, viewSize * 0.5f);
    ringDiameter.addUpdateListener(new RingDiameterListener(animatorListener));
    ValueAnimator ringOpacity = ValueAnimator.ofFloat(1f, 0f);
    ringOpacity.addUpdateListener(animatorListener.outerRingOpacityUpdateListener());
    // The splash diameter starts above zero, which SplashDiameterListener requires.
    ValueAnimator splashDiameter = ValueAnimator.ofFloat(1f, viewSize * 0.5f);
    splashDiameter.addUpdateListener(new SplashDiameterListener(animatorListener));
    ValueAnimator splashOpacity = ValueAnimator.ofFloat(0f, 0.5f, 0f);
    splashOpacity.addUpdateListener(animatorListener.innerSplashOpacityUpdateListener());
    AnimatorSet converge = new AnimatorSet();
    converge.playTogether(ringDiameter, ringOpacity, splashDiameter, splashOpacity);
    converge.setDuration(CONVERGE_DURATION_MS);
    return converge;
  }
}
