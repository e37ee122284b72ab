package com.google.android.libraries.material.animation;

import android.support.v4.view.animation.PathInterpolatorCompat;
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
      PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
      PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
      // This final field is assigned once, when Interpolators is first initialized. The two calls
      // above have their results dropped.
      fastOutSlowIn = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
    }
  }
}
