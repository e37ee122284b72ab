package com.google.android.apps.cyclops.focusindicator;

import android.graphics.drawable.ShapeDrawable;

/**
 * Holds a ShapeDrawable of a circle with fill, and sets the diameter and opacity of the circle.
 */
public final class FocusIndicatorSplashDrawer {
  public final ShapeDrawable drawable;
  public float diameter;
  private FocusIndicatorDrawerUtils drawerUtils;

  FocusIndicatorSplashDrawer(ShapeDrawable shapeDrawable, FocusIndicatorDrawerUtils drawerUtils) {
    drawable = shapeDrawable;
    this.drawerUtils = drawerUtils;
  }

  public final void setOpacity(float opacity) {
    // For example, an opacity of 0.5 gives an alpha of 127, because the cast truncates.
    drawable.setAlpha((int) (255 * opacity));
  }
}
