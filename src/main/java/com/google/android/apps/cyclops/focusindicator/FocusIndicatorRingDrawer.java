package com.google.android.apps.cyclops.focusindicator;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;

/**
 * Holds a ShapeDrawable of a hollow circle with stroke, its diameter, and sets the opacity of
 * the circle.
 */
public final class FocusIndicatorRingDrawer {
  public final ShapeDrawable drawable =
      FocusIndicatorDrawerUtils.hollowCircleDrawable(Color.WHITE, 0f);
  public float diameter;
  private FocusIndicatorDrawerUtils drawerUtils;

  FocusIndicatorRingDrawer(FocusIndicatorDrawerUtils drawerUtils) {
    this.drawerUtils = drawerUtils;
  }

  public final void setOpacity(float opacity) {
    // An opacity of 0 to 1 maps to an alpha of 0 to 255; values outside that range are not
    // clamped.
    drawable.setAlpha((int) (opacity * 255));
  }
}
