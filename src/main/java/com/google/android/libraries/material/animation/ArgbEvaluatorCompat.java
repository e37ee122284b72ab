package com.google.android.libraries.material.animation;

import android.animation.TypeEvaluator;

/**
 * Animates between two color values to produce an intermediate color in the Standard RGB (sRGB)
 * color space. Each of the alpha, red, green and blue channels is interpolated separately.
 *
 * <p>This is a compatibility version of {@link android.animation.ArgbEvaluator} which provides
 * the same functionality.</p>
 */
public final class ArgbEvaluatorCompat implements TypeEvaluator {
  /**
   * A convenient instance which is stateless and reusable, to be used to evaluate ARGB int
   * values.
   */
  public static final ArgbEvaluatorCompat instance = new ArgbEvaluatorCompat();

  private ArgbEvaluatorCompat() {}

  /** {@inheritDoc} */
  @Override
  public Object evaluate(float f, Object a, Object b) {
    // Both values must be Integer ARGB colors. Any other type throws ClassCastException, and null
    // throws NullPointerException on unboxing.
    int startInt = (Integer) a;
    // The unsigned shift keeps alpha in 0..255 without sign extension. The other channels are
    // masked with 0xff instead.
    int startA = (startInt >>> 24);
    int startR = ((startInt >> 16) & 0xff);
    int startG = ((startInt >> 8) & 0xff);
    int startB = (startInt & 0xff);

    int endInt = (Integer) b;
    int endA = (endInt >>> 24);
    int endR = ((endInt >> 16) & 0xff);
    int endG = ((endInt >> 8) & 0xff);
    int endB = (endInt & 0xff);

    // Each channel is start + (int)(delta * f), truncated toward zero. For example, red from 0 to
    // 255 at f = 0.5 gives 127.
    return (int)((startA + (int)((endA - startA) * f)) << 24) |
        (int)((startR + (int)((endR - startR) * f)) << 16) |
        (int)((startG + (int)((endG - startG) * f)) << 8) |
        (int)((startB + (int)((endB - startB) * f)));
  }
}
