package com.google.android.apps.cyclops.capture;

/**
 * Controls the capture UI.
 */
public interface CaptureUIController {
  /** Capture UI states returned by update. */
  int CAPTURING = 0;
  int COMPLETE = 1;
  int FAILURE_TOO_MUCH_TILT = 2;
  int FAILURE_TOO_MUCH_ROLL = 3;
  int FAILURE_BACKTRACKING = 4;
  int FAILURE_TOO_FAST = 5;

  /**
   * Called to initialize this controller.
   */
  void start(boolean isLandscapeMode);

  /**
   * Called to update the UI related to this controller.
   */
  int update();

  /**
   * Returns the angle in degrees
   */
  double angleDegrees();

  /**
   * Returns whether this controller had any warnings.
   */
  boolean hadWarnings();

  /**
   * Called to tear down this controller.
   */
  void end();

}
