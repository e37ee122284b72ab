/*
 * Keeps a running smoothed motion rate and confidence from tracker samples; each addObservation
 * call folds in one sample under the object lock, and getSmoothedRate rescales the stored pixel
 * rate to a 1550-pixel reference focal length.
 */
package com.google.android.apps.cyclops.capture;

/** Estimates a smoothed motion rate from a series of {@link TrackerStats} samples. */
public final class MotionRateEstimator {
  private int numObservations;
  private float smoothedRate;
  private float smoothedConfidence;
  private float focalLengthInPixels;

  public MotionRateEstimator() {
    this.focalLengthInPixels = 1550.0f;
    reset();
  }

  public final synchronized void setFocalLengthInPixels(float focalLengthInPixels) {
    this.focalLengthInPixels = focalLengthInPixels;
  }

  public final synchronized void reset() {
    numObservations = 0;
    smoothedConfidence = 0f;
    smoothedRate = 0f;
  }

  public final synchronized void addObservation(TrackerStats trackerStats) {
    numObservations++;

    float rate = trackerStats.featureMotionInPixels;
    // Confidence saturates at 50 active tracks: 25 tracks gives 0.5, and 80 tracks gives 1.0.
    float confidence = Math.min(trackerStats.numActiveTracks, 50) / 50.0f;

    // Cumulative averaging for the first 5 observations, exponential smoothing afterwards.
    float alpha = 1f / Math.min(numObservations, 5);

    // With alpha = 1/n for n up to 5, the first five samples give their plain mean (rates 4 then 8
    // give 4, then 6); from the sixth on, each new sample weighs 0.2.
    smoothedRate = (alpha) * rate + (1 - alpha) * smoothedRate;
    smoothedConfidence = (alpha) * confidence + (1 - alpha) * smoothedConfidence;
  }

  public final synchronized float getSmoothedRate() {
    // At a focal length of 775 pixels, a stored rate of 10 reads as 20; at the default of 1550 it
    // is unchanged.
    return smoothedRate * 1550.0f / focalLengthInPixels;
  }

  public final synchronized float getSmoothedConfidence() {
    return smoothedConfidence;
  }

  public final synchronized int getNumObservations() {
    return numObservations;
  }
};
