/*
 * Static helpers on plain float arrays. Only the two factory methods allocate; the rest change the
 * arrays passed in. Offsets sit at indices 12 and 13, the translation column of a column-major
 * matrix.
 */
package com.google.android.apps.cyclops.rendering;

/**
 * Helpers for the column-major 4x4 matrices and 4-component vectors of the renderers. A transform
 * is {scaleX, scaleY, offsetX, offsetY}.
 */
public final class MatrixUtil {

  private MatrixUtil() {}

  /** Returns the matrix that scales by the transform's scale and then moves by its offset. */
  public static float[] getMatrixFromTransform(float[] transform) {
    // A new array is all zeros, so only the diagonal and the translation need setting. {2, 3, 0.5,
    // -1} maps x to 2x + 0.5 and y to 3y - 1.
    float[] matrix = new float[16];
    matrix[0] = transform[0];
    matrix[5] = transform[1];
    matrix[10] = 1.0f;
    matrix[15] = 1.0f;
    matrix[12] = transform[2];
    matrix[13] = transform[3];
    return matrix;
  }

  /** Returns a transform with no scaling and no offset. */
  public static float[] getIdentityTransform() {
    return new float[] {1.0f, 1.0f, 0.0f, 0.0f};
  }

  public static float getOffsetX(float[] matrix) {
    return matrix[12];
  }

  public static float getOffsetY(float[] matrix) {
    return matrix[13];
  }

  public static void setOffsetX(float[] matrix, float offsetX) {
    matrix[12] = offsetX;
  }

  /** Copies source into dest, which has at least its length. */
  public static void assignArray(float[] dest, float[] source) {
    // Copies source.length values; a shorter dest makes arraycopy throw.
    System.arraycopy(source, 0, dest, 0, source.length);
  }

  public static void setVector(float[] vector, float x, float y, float z, float w) {
    vector[0] = x;
    vector[1] = y;
    vector[2] = z;
    vector[3] = w;
  }

  /** Divides a homogeneous vector by its w, leaving w at 1. */
  public static void projectHomogeneous(float[] vector) {
    float w = vector[3];
    vector[0] /= w;
    vector[1] /= w;
    vector[2] /= w;
    vector[3] = 1.0f;
  }

  /** Turns clip x and y in [-1, 1] into pixels, with y going down the screen. */
  public static void convertClipToScreenCoords(float[] vector, int width, int height) {
    // x of -1 becomes 0 and x of 1 becomes width; y of 1 becomes 0 (the top) and y of -1 becomes
    // height. z and w are left alone.
    vector[0] = (vector[0] + 1.0f) * 0.5f * width;
    vector[1] = (1.0f - vector[1]) * 0.5f * height;
  }

  public static float distance2d(float[] a, float[] b) {
    // Uses x and y only; hypot avoids overflow in the squared terms.
    return (float) Math.hypot(a[0] - b[0], a[1] - b[1]);
  }

  public static float distance3d(float[] a, float[] b) {
    // Uses the first three components and ignores w.
    float dx = a[0] - b[0];
    float dy = a[1] - b[1];
    float dz = a[2] - b[2];
    return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
  }
}
