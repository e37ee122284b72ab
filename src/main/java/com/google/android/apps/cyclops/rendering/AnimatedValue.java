/*
 * Holds a double that an update call moves linearly toward its target, using the time measured on
 * SystemClock.uptimeMillis since the previous update.
 */
package com.google.android.apps.cyclops.rendering;

import android.os.SystemClock;

/**
 * A value that moves towards a target at a fixed speed (units per millisecond) each time it is
 * updated, e.g. a fade or a transition progress advanced once per frame.
 */
public final class AnimatedValue {
  private double currentValue;
  private double targetValue;
  // A full change from 0 to 1 takes one second unless a speed is set.
  private double speedPerMs = 0.001;
  /**
   * -1 marks that update has not run yet.
   */
  private long lastUpdateMs = -1;

  public AnimatedValue(double value) {
    this.currentValue = value;
    this.targetValue = value;
  }

  public void setSpeedMs(double speedPerMs) {
    this.speedPerMs = speedPerMs;
  }

  public void setTargetValue(double targetValue) {
    this.targetValue = targetValue;
  }

  /** Jumps to the value, and makes it the target too. */
  public void setCurrentValue(double value) {
    this.currentValue = value;
    this.targetValue = value;
  }

  public double getCurrentValue() {
    return currentValue;
  }

  /** Moves the value towards the target by the time passed since the last update. */
  public void update() {
    long now = SystemClock.uptimeMillis();
    // The first update only starts the clock.
    long elapsedMs = lastUpdateMs < 0 ? 0 : now - lastUpdateMs;
    lastUpdateMs = now;
    double step = speedPerMs * elapsedMs;
    // At the default speed, 16 ms gives a step of 0.016. A value going from 0 to 1 reaches 0.016,
    // and once the remaining gap is no larger than a step it snaps to the target, so it never
    // overshoots.
    if (Math.abs(targetValue - currentValue) <= step) {
      currentValue = targetValue;
    } else {
      currentValue += Math.signum(targetValue - currentValue) * step;
    }
  }
}
