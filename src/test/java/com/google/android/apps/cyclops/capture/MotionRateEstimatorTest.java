/*
 * Pins down MotionRateEstimator. The first five observations are averaged and each later one is
 * blended in with a weight of one fifth. Confidence comes from the active tracks out of at most
 * 50, the rate read back depends on the focal length, and reset clears it all.
 */
package com.google.android.apps.cyclops.capture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The smoothed motion rate and confidence that the speed warnings read. */
public class MotionRateEstimatorTest {

  private static TrackerStats stats(float motionInPixels, int activeTracks) {
    TrackerStats trackerStats = new TrackerStats();
    trackerStats.featureMotionInPixels = motionInPixels;
    trackerStats.numActiveTracks = activeTracks;
    return trackerStats;
  }

  @Test
  public void averagesTheFirstFiveThenSmoothsExponentially() {
    MotionRateEstimator estimator = new MotionRateEstimator();
    for (float rate : new float[] {10, 20, 30, 40, 50}) {
      estimator.addObservation(stats(rate, 25));
    }
    assertEquals(5, estimator.getNumObservations());
    assertEquals(30f, estimator.getSmoothedRate(), 1e-4f);
    // 25 of at most 50 tracks.
    assertEquals(0.5f, estimator.getSmoothedConfidence(), 1e-6f);

    // From the sixth on, each observation weighs a fifth.
    estimator.addObservation(stats(80, 100));
    // Worked: 30 + (80 - 30) / 5 = 40; 100 tracks count as full confidence, so 0.5 + (1 - 0.5) / 5
    // = 0.6.
    assertEquals(40f, estimator.getSmoothedRate(), 1e-4f);
    assertEquals(0.6f, estimator.getSmoothedConfidence(), 1e-6f);
  }

  @Test
  public void rateIsNormalizedToTheFocalLength() {
    MotionRateEstimator estimator = new MotionRateEstimator();
    estimator.addObservation(stats(30, 50));
    estimator.setFocalLengthInPixels(3100f);
    // The focal length is set after the observation and still changes the reading: at 3100 pixels
    // the raw 30 reads as 15.
    assertEquals(15f, estimator.getSmoothedRate(), 1e-4f);

    estimator.reset();
    assertEquals(0, estimator.getNumObservations());
    // reset clears both the count and the smoothed rate.
    assertEquals(0f, estimator.getSmoothedRate(), 0f);
  }
}
