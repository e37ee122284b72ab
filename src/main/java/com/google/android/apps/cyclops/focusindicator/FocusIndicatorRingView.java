/*
 * Draws the focus indicator. A ring drawer and a splash drawer each hold one circle's drawable and
 * diameter. Animation listeners change those diameters and opacities and then invalidate the view,
 * and onDraw paints the ring and then the splash, each centered and scaled to its diameter.
 */
package com.google.android.apps.cyclops.focusindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom View that draws a hollow ring and a solid splash.
 */
public class FocusIndicatorRingView extends View {
  public final FocusIndicatorRingDrawer ringDrawer;
  public final FocusIndicatorSplashDrawer splashDrawer;

  public FocusIndicatorRingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    FocusIndicatorDrawerUtils drawerUtils = new FocusIndicatorDrawerUtils();
    ringDrawer = new FocusIndicatorRingDrawer(drawerUtils);
    splashDrawer = new FocusIndicatorSplashDrawer(
        FocusIndicatorDrawerUtils.solidCircleDrawable(Color.WHITE), drawerUtils);
  }

  /**
   * Package-private, so code in this package can supply its own drawers.
   */
  FocusIndicatorRingView(Context context, FocusIndicatorRingDrawer ringDrawer,
      FocusIndicatorSplashDrawer splashDrawer) {
    super(context);
    this.ringDrawer = ringDrawer;
    this.splashDrawer = splashDrawer;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Keep the drawables' bounds matching the view size.
    ringDrawer.drawable.setBounds(0, 0, w, h);
    splashDrawer.drawable.setBounds(0, 0, w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    FocusIndicatorRingDrawer ringDrawer = this.ringDrawer;
    // Diameters start at 0, so nothing is drawn until an animation sets a positive value.
    if (ringDrawer.drawable != null && ringDrawer.diameter > 0f) {
      FocusIndicatorDrawerUtils.drawAtCenter(canvas, ringDrawer.drawable, ringDrawer.diameter);
    }
    FocusIndicatorSplashDrawer splashDrawer = this.splashDrawer;
    // The splash is drawn after the ring, so it sits on top where the two overlap.
    if (splashDrawer.drawable != null && splashDrawer.diameter > 0f) {
      FocusIndicatorDrawerUtils.drawAtCenter(canvas, splashDrawer.drawable, splashDrawer.diameter);
    }
  }
}
