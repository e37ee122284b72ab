/*
 * Exposes pose computation through PoseEstimator as a native method. The static block loads the
 * cyclops library when the class initializes, so before computePose can run.
 */
package com.google.android.apps.cyclops.processing;

import com.google.android.apps.cyclops.api.PoseEstimator;
import com.google.geo.lightfield.processing.ProgressCallback;

/**
 * Interaction with native code
 */
public class NativePoseEstimatorImpl implements PoseEstimator {
  public NativePoseEstimatorImpl() { }

  @Override
  public native boolean computePose(String internalFolder, ProgressCallback progressCallback);

  static {
    System.loadLibrary("cyclops");
  }
}
