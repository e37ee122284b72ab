package com.google.android.libraries.material.animation;

import android.support.v7.app.ActionBarDrawerToggle$ToolbarCompatDelegate;
import android.view.animation.Interpolator;

public final class MaterialInterpolators {
  /**
   * Common interpolator curves used in Material Design.
   */
  public static final class Interpolators {
    /** The standard curve. */
    public static final Interpolator fastOutSlowIn;

    static {
      // These two curves are created but not kept.
      ActionBarDrawerToggle$ToolbarCompatDelegate.create(0.0f, 0.0f, 0.2f, 1.0f);
      ActionBarDrawerToggle$ToolbarCompatDelegate.create(0.4f, 0.0f, 1.0f, 1.0f);
      // This final field is assigned once, when Interpolators is first initialized. The two calls
      // above have their results dropped.
      fastOutSlowIn = ActionBarDrawerToggle$ToolbarCompatDelegate.create(0.4f, 0.0f, 0.2f, 1.0f);
    }
  }
}
