package com.google.android.apps.cyclops.capture;

import android.os.Build;
import android.view.View;

import com.google.android.apps.cyclops.api.Capture;
import com.google.vr.cyclops.R;

import java.util.Arrays;
import java.util.List;

/**
 * An implementation of CaptureUIController for sensor-based capture.
 */
public final class SensorCaptureUIController implements CaptureUIController {
  /** Model numbers of the first-generation Moto X. */
  private static final List<String> MOTO_X_1ST_GEN_MODELS = Arrays.asList(
      "XT1049", "XT1050", "XT1052", "XT1053", "XT1055", "XT1056", "XT1058", "XT1060");

  /**
   * Angle threshold such that if we are currently past this angle past the farthest point we've
   * been, but more than this angle away from the starting point, then we've probably backtracked.
   */
  private static float MAX_BACKTRACK_ANGLE =
      isMotoX1stGen() ? 60.0f : 30.0f;

  private DevicePoseManager poseManager;
  private MotionRateEstimator motionRateEstimator;
  private Capture capture;

  private LinearUI linearUI;
  private MotionRateUI motionRateUI;
  private View shutterButton;
  private boolean showMotionDirectionText;

  private AngleUnwrapper unwrapper = new AngleUnwrapper();

  /** Starting heading, for determining progress. */
  private double startHeading = 0;

  /** Farthest heading we've been since the start. */
  private double farthestHeadingFromStart = 0;

  /** Starting tilt, as another indicator we've run into something. */
  private double startTilt = 0;

  /** When we last changed the warning UI, for smoothing state flip-flopping. */
  private int lastWarningUIChange = 0;

  private SensorCaptureUIController(
      View shutterButton, DevicePoseManager poseManager,
      MotionRateEstimator motionRateEstimator, Capture capture,
      LinearUI linearUI, MotionRateUI motionRateUI) {
    this.shutterButton = shutterButton;
    this.poseManager = poseManager;
    this.motionRateEstimator = motionRateEstimator;
    this.capture = capture;
    this.linearUI = linearUI;
    this.motionRateUI = motionRateUI;
  }
  
  public SensorCaptureUIController(View view, DevicePoseManager poseManager, 
      MotionRateEstimator motionRateEstimator, Capture capture, boolean linearUIMovedToRight) {
    this(view.findViewById(R.id.shutter_button), poseManager, motionRateEstimator,
        capture, new LinearUI(view, linearUIMovedToRight), new MotionRateUI(view));
  }

  /**
   * Returns true if there were warnings while recording.
   */
  @Override
  public boolean hadWarnings() {
    // Counts only too-fast warnings; tilt, roll and backtrack stops do not count here.
    return motionRateUI.tooFastWarningTimes > 0;
  }

  @Override
  public double angleDegrees() {
    double currentHeading = unwrapper.process(poseManager.getFilteredHeadingDegrees());
    // Absolute difference, so turning either way counts as progress.
    return Math.abs(currentHeading - startHeading);
  }

  /**
   * Starts the capture UI and initializes the tracking state for a new capture.
   * @param showMotionDirectionText Show capture direction instructions label.
   */
  @Override
  public void start(boolean showMotionDirectionText) {
    // Reset all positions.
    unwrapper.reset();
    motionRateEstimator.reset();
    // The start heading is read after the unwrapper reset, so later headings are measured from
    // this sample.
    startHeading = unwrapper.process(poseManager.getFilteredHeadingDegrees());
    farthestHeadingFromStart = startHeading;
    startTilt = poseManager.getFilteredTiltDegrees();
    lastWarningUIChange = 0;

    shutterButton.setSelected(true);
    linearUI.show();
    linearUI.calibrate();
    this.showMotionDirectionText = showMotionDirectionText;
    if (this.showMotionDirectionText) {
      motionRateUI.setState(MotionRateUI.REMIND_DIRECTION);
    }
  }

  @Override
  public void end() {
    shutterButton.setSelected(false);
    linearUI.reset();
    motionRateUI.reset();
  }

  @Override
  public int update() {
    // Headings are unwrapped so that crossing 0/360 does not jump; a turn from 350 to 10 reads as
    // 370, 20 degrees past the start.
    double currentHeading = unwrapper.process(poseManager.getFilteredHeadingDegrees());

    // Keep track of the farthest angle from the starting position.  This helps detect
    // if the user goes too far.
    double headingFromStart = Math.abs(currentHeading - startHeading);
    double farthestFromStart = Math.abs(farthestHeadingFromStart - startHeading);
    if (headingFromStart > farthestFromStart) {
      farthestHeadingFromStart = currentHeading;
    } else {
      // Once the user turns back, progress is held at the farthest point reached, so the backtrack
      // test below still sees how far the sweep went.
      headingFromStart = farthestFromStart;
    }

    final float captureProgress = capture.getCaptureProgress();

    linearUI.updateProgress(captureProgress);

    // If we're capturing, then handle any warnings that should be shown to the user.
    // We stop if the user is tilted upwards/downwards too much, has backtracked too much,
    // is going too fast, or tilts too much left/right.

    // Check if the user moved the phone up or down too much.
    double tiltDegrees = poseManager.getFilteredTiltDegrees();
    // Fails on drift of more than 25 degrees from the starting tilt, or on any absolute tilt
    // beyond 60 degrees, even if the drift is small.
    if (Math.abs(tiltDegrees - startTilt) > 25 || (Math.abs(tiltDegrees) > 60)) {
      return CaptureUIController.FAILURE_TOO_MUCH_TILT;
    }

    // See if the user has backtracked too much, if so, we stop.
    if (headingFromStart > MAX_BACKTRACK_ANGLE
        && Math.abs(currentHeading - farthestHeadingFromStart) > MAX_BACKTRACK_ANGLE) {
      return CaptureUIController.FAILURE_BACKTRACKING;
    }

    // Note: we only use motion rate at this point to signal if the user is moving too fast.
    // If the user goes too fast, but with high confidence, then we'll stop the capture.

    // Update the motion rate if it's been a little while and our confidence is high.
    final int numObs = motionRateEstimator.getNumObservations();
    final int minObsAfterUIChange = 20;
    boolean tooFast;
    // For 20 observations after a warning change, the state is held and the capture continues,
    // which stops the message flickering.
    if (numObs - lastWarningUIChange < minObsAfterUIChange) {
      // Don't change state again if it's been only a little time since the last change.
      tooFast = true;
    } else {
      // If we are displaying the show motion direction text and we did not have enough
      // observations, don't show anything yet, but don't stop the capture.
      // Otherwise, update the state based on if we're moving fast.
      final int minObsBeforeDisplay = 50;
      // With direction text showing, the first 50 observations neither update the warning nor stop
      // the capture.
      if (showMotionDirectionText && (numObs < minObsBeforeDisplay)) {
        tooFast = true;
      } else if (motionRateEstimator.getSmoothedConfidence() < 0.5f) {
        // Fall back to the okay state if we have low confidence.
        updateMotionRateUIState(MotionRateUI.OKAY, numObs);
        tooFast = true;
      } else {
        float smoothedRate = motionRateEstimator.getSmoothedRate();
        // Change the state and hide the "too fast" message if we're slow enough.
        final float tooFastDegreesPerSecond = 20.0f;
        // The warning shows above 20 degrees per second, but the capture only stops above 45, so
        // 30 shows the warning and keeps recording.
        updateMotionRateUIState(
            smoothedRate > tooFastDegreesPerSecond ? MotionRateUI.TOO_FAST
                : MotionRateUI.OKAY,
            numObs);
        // We use a higher threshold to stop than the one we warn the user about.
        tooFast = smoothedRate <= 45.0f;
      }
    }
    // Despite its name, tooFast is true when capture may continue; false means the stop threshold
    // was exceeded.
    if (!tooFast) {
      return CaptureUIController.FAILURE_TOO_FAST;
    }

    // Check for too much roll, if so, we stop.
    if (poseManager.recentRollInDegrees > 30) {
      return CaptureUIController.FAILURE_TOO_MUCH_ROLL;
    }
    return CaptureUIController.CAPTURING;
  }

  /** Returns true on a first-generation Moto X. */
  private static boolean isMotoX1stGen() {
    return "motorola".equalsIgnoreCase(Build.MANUFACTURER)
        && MOTO_X_1ST_GEN_MODELS.contains(Build.MODEL);
  }

  /**
   * Records when the shown state really changed, which begins the hold period checked in update().
   */
  private void updateMotionRateUIState(int newState, int numObs) {
    // Update the motion-rate UI state.
    if (motionRateUI.setState(newState)) {
      lastWarningUIChange = numObs;
    }
  }
}
