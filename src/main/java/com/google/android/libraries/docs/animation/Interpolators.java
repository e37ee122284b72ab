/*
 * Supplies three Material easing curves as Interpolator objects. On API 21 and above it loads the
 * framework's built-in interpolator resources. Below that it builds a DefinedPathInterpolator over
 * the matching pair of sampled x and y tables. The fallback finds the table interval that contains
 * the input and interpolates linearly inside it. Below API 21 each factory call returns a new
 * object, but all of them read the same static tables.
 */
package com.google.android.libraries.docs.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Common interpolator curves used in Material Design.
 */
@SuppressLint("InlinedApi")
public final class Interpolators {
  /**
   * The tables come in x/y pairs of equal length, and y at index i is the output for x at index i.
   * The x values rise from 0 to 1, which the binary search in getInterpolation relies on.
   */
  private static float[] LINEAR_OUT_SLOW_IN_X =
      { 0f, 0.00059814454f, 0.0024414062f, 0.0056030275f, 0.010156251f, 0.016174316f,
        0.02373047f, 0.043750003f, 0.07080078f, 0.10546875f, 0.14833984f, 0.2f,
        0.26103514f, 0.33203125f, 0.41357422f, 0.50625f, 0.5569458f, 0.6106445f,
        0.66741943f, 0.72734374f, 0.79049075f, 0.8569336f, 0.9267456f, 1.0f };
  private static float[] LINEAR_OUT_SLOW_IN_Y =
      { 0f, 0.0028686523f, 0.011230469f, 0.024719238f, 0.04296875f, 0.06561279f,
        0.092285156f, 0.15625f, 0.2319336f, 0.31640625f, 0.40673828f, 0.5f,
        0.5932617f, 0.68359375f, 0.7680664f, 0.84375f, 0.8773804f, 0.90771484f,
        0.9343872f, 0.95703125f, 0.97528076f, 0.98876953f, 0.99713135f, 1.0f };
  private static float[] FAST_OUT_LINEAR_IN_X =
      { 0f, 0.038061526f, 0.07714844f, 0.11711426f, 0.1578125f, 0.19909668f,
        0.24082032f, 0.325f, 0.4091797f, 0.4921875f, 0.57285154f, 0.65f,
        0.7224609f, 0.7890625f, 0.8486328f, 0.9f, 0.9222412f, 0.94199216f,
        0.95910645f, 0.9734375f, 0.98483884f, 0.99316406f, 0.9982666f, 1.0f };
  private static float[] FAST_OUT_LINEAR_IN_Y =
      { 0f, 0.0028686523f, 0.011230469f, 0.024719238f, 0.04296875f, 0.06561279f,
        0.092285156f, 0.15625f, 0.2319336f, 0.31640625f, 0.40673828f, 0.5f,
        0.5932617f, 0.68359375f, 0.7680664f, 0.84375f, 0.8773804f, 0.90771484f,
        0.9343872f, 0.95703125f, 0.97528076f, 0.98876953f, 0.99713135f, 1.0f };
  private static float[] FAST_OUT_SLOW_IN_X =
      { 0f, 0.035791017f, 0.068359375f, 0.09799805f, 0.125f, 0.1496582f,
        0.17226563f, 0.2125f, 0.24804688f, 0.28125f, 0.35000002f, 0.39023438f,
        0.4375f, 0.49414062f, 0.52670896f, 0.5625f, 0.60180664f,
        0.6449219f, 0.6921387f, 0.74375f, 0.8000488f,
        0.8613281f, 0.9278809f, 1.0f };
  private static float[] FAST_OUT_SLOW_IN_Y =
      { 0f, 0.0028686523f, 0.011230469f, 0.024719238f, 0.04296875f, 0.06561279f,
        0.092285156f, 0.15625f, 0.2319336f, 0.31640625f, 0.5f, 0.5932617f, 0.68359375f,
        0.7680664f, 0.80718994f, 0.84375f, 0.8773804f, 0.90771484f,
        0.9343872f, 0.95703125f, 0.97528076f, 0.98876953f,
        0.99713135f, 1.0f };

  /**
   * The linear-out-slow-in curve; a sampled path is used below API 21.
   */
  public static Interpolator linearOutSlowIn(Context context) {
    // The Context is only used on API 21 and above, to load the framework resource.
    return isLmpOrAbove() ? AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in)
                          : new DefinedPathInterpolator(LINEAR_OUT_SLOW_IN_X, LINEAR_OUT_SLOW_IN_Y);
  }

  /**
   * The fast-out-slow-in curve; a sampled path is used below API 21.
   */
  public static Interpolator fastOutSlowIn(Context context) {
    return isLmpOrAbove() ? AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)
                          : new DefinedPathInterpolator(FAST_OUT_SLOW_IN_X, FAST_OUT_SLOW_IN_Y);
  }

  /**
   * The fast-out-linear-in curve; a sampled path is used below API 21.
   */
  public static Interpolator fastOutLinearIn(Context context) {
    return isLmpOrAbove() ? AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_linear_in)
                          : new DefinedPathInterpolator(FAST_OUT_LINEAR_IN_X, FAST_OUT_LINEAR_IN_Y);
  }

  /**
   * LOLLIPOP is API 21, the first level whose framework defines these interpolator resources.
   */
  private static boolean isLmpOrAbove() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Provides linear interpolation between a set of X,Y coordinates that were previously provided.
   */
  static final class DefinedPathInterpolator implements Interpolator {
    private float[] x;
    private float[] y;

    /**
     * The arrays are stored by reference, not copied, so every instance built from the same static
     * table reads the same array.
     */
    DefinedPathInterpolator(float[] x, float[] y) {
      this.x = x;
      this.y = y;
    }

    @Override
    public float getInterpolation(float input) {
      // Inputs at or below 0 give 0, and inputs at or above 1 give 1, without reading the tables.
      // The search below therefore only sees inputs strictly between 0 and 1.
      float out = 0f;
      // Bounds check
      if (input <= 0f) {
        return out;
      } else if (input >= 1f) {
        return 1f;
      }

      int lastIndex = x.length - 1;
      int firstIndex = 0;
      int midIndex;

      // Binary search for interval containing "input"
      while (lastIndex - firstIndex > 1) {
        midIndex = (firstIndex + lastIndex) / 2;
        if (input < x[midIndex]) {
          lastIndex = midIndex;
        } else {
          firstIndex = midIndex;
        }
      }

      // The ratio of input-to-first/last interval is the same as the ratio of the output.
      float oneIntervalLength = x[lastIndex] - x[firstIndex];
      // Guards against dividing by zero if two adjacent x samples are equal. Otherwise the output
      // moves along the y interval by the same fraction the input moved along the x interval. In
      // the example above that fraction is 0, so the result is y[11], which is 0.5.
      if (oneIntervalLength == 0f) {
        out = y[firstIndex];
      } else {
        out = y[firstIndex] +
            (input - x[firstIndex]) / (oneIntervalLength) * (y[lastIndex] - y[firstIndex]);
      }

      return out;
    }
  }
}
