package com.google.android.apps.cyclops.capture;

/**
 * Controls the capture UI.
 */
public interface CaptureUIController {

  /**
   * Called to initialize this controller.
   */
  void start(boolean isLandscapeMode);

  /**
   * Called to update the UI related to this controller.
   */
  int update$50KKOORFDKNMERRFCTM6ABR1DPI74RR9CGNM2S3GECNM6UB3DHNN0SPFCDGN0T3LE9IIUGR1E1Q7ASJ5AL4K6RREEHP6UR3CCLP28GR1E1Q7ASJ5ADQ62T357C______0();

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
