/*
 * Declares the pose step that runs on one capture's folder, reporting its progress through the
 * given callback.
 */
package com.google.android.apps.cyclops.api;

import com.google.geo.lightfield.processing.ProgressCallback;

/**
 * Estimates the camera pose of every frame of a capture from the tracking results in its internal
 * folder, and writes the poses there for the stitcher. Returns false when it fails.
 */
public interface PoseEstimator {
  boolean computePose(String internalFolder, ProgressCallback progressCallback);
}
