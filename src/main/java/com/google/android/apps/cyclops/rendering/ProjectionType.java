package com.google.android.apps.cyclops.rendering;

/** Describes what kind of projection a particular image was saved as. */
public enum ProjectionType {
  /**
   * The numeric value is separate from the ordinal, so reordering the constants does not change
   * the number.
   */
  FLAT(0),
  SPHERICAL(1);

  public final int value;

  private ProjectionType(int value) {
    this.value = value;
  }
}
