/*
 * Declares the capture module that tracks the frames of one panorama capture and holds native
 * resources. Its methods follow the life of a capture: initialize with the camera texture, set or
 * load the camera metadata, start the capture, track each frame while reading progress, stats and
 * a preview, then stop and write the results. reset readies the module for another capture, and
 * release frees it.
 */
package com.google.android.apps.cyclops.api;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.capture.TrackerStats;
import com.google.android.libraries.vision.opengl.Texture;

/**
 * A capture: tracks the camera frames of one panorama capture, live or offline from the recorded
 * video, and writes its tracking results into the dataset's internal folder.
 */
public interface Capture {
  /** Sets up tracking of the frames in texture, scaled by processingScale. */
  void initialize(Texture texture, float processingScale);

  /** Sets the camera meta data of a live capture. */
  void setMetaData(float focalLength, int orientation, boolean frontFacing,
      int rotationSenseFlags, boolean recordRoll);

  /** Loads the camera meta data a capture wrote into internalFolder. */
  void loadMetaData(String internalFolder);

  /**
   * Loads the gyro records a capture wrote into internalFolder, 12 floats each (a 3-float
   * translation, then a 9-float rotation), or null when there are none.
   */
  float[] loadGyro(String internalFolder);

  /**
   * Begins a new capture, whose frames are then passed to trackTexture.
   */
  void startCapture();

  /** Tracks the current frame at the given pose. Returns whether the loop is likely closed. */
  boolean trackTexture(float[] translation, float[] rotation);

  /** Fills stats with the figures of the last tracked frame. */
  void getTrackerStats(TrackerStats stats);

  /** Returns the part of the full turn covered so far, from 0 to 1. */
  float getCaptureProgress();

  /** Returns a preview of the capture so far. */
  Bitmap getPreview();

  /**
   * Stops the capture and writes its results into the folder resultFilePath. Returns the number
   * of tracked frames.
   */
  int stopCapture(String resultFilePath);

  /** Clears the capture so it can be used for the next one. */
  void reset();

  /** Releases the native resources. */
  void release();
}
