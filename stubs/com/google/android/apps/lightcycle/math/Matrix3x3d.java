// Stand-in for com.google.android.apps.lightcycle.math.Matrix3x3d, the 3x3 matrix of doubles that
// the orientation filter keeps its rotation in.
package com.google.android.apps.lightcycle.math;

public class Matrix3x3d {
  /** Row-major elements; the identity to begin with. */
  private final double[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};

  public double get(int row, int col) {
    return m[row * 3 + col];
  }

  public void set(int row, int col, double value) {
    m[row * 3 + col] = value;
  }
}
