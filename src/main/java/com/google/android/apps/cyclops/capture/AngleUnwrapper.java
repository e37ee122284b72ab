package com.google.android.apps.cyclops.capture;

/**
 * Turns a sequence of angles in [0, 360] into a continuous value without jumps at the wrap point.
 */
final class AngleUnwrapper {

  /**
   * NaN until the first call; read initialized rather than testing these fields.
   */
  public double unwrappedAngle = Double.NaN;
  public double lastAngle = Double.NaN;
  public boolean initialized = false;

  /** Forgets the angles seen so far, so the next angle becomes the new starting point. */
  public final void reset() {
    unwrappedAngle = Double.NaN;
    lastAngle = Double.NaN;
    initialized = false;
  }

  /**
   * Returns an unwrapped angle from the given angle.
   * @param angle An angle between 0 and 360 degrees.
   * @return An unwrapped value.
   */
  public final double process(double angle) {
    // The first angle is taken as is and becomes the starting point.
    if (!initialized) {
      unwrappedAngle = angle;
      lastAngle = unwrappedAngle;
      initialized = true;
      return unwrappedAngle;
    }

    // Compared against the raw last input, not the running unwrapped total.
    double diff = angle - lastAngle;
    lastAngle = angle;

    // Takes the shorter way round. Example: 350 to 10 is +20, not -340; steps of exactly 180 keep
    // their sign.
    if (diff > 180) {
      diff -= 360;
    }
    if (diff < -180) {
      diff += 360;
    }

    unwrappedAngle += diff;
    return unwrappedAngle;
  }
}
