package com.google.android.apps.cyclops.processing;

import android.content.Context;

import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.geo.lightfield.processing.ProcessingService;

/**
 * Common functionality for processing photosphere/video captures.
 */
public class CaptureManager {

  /**
   * Shared by capture processing code; both stores come from InstanceMap, so they must be
   * registered there before construction.
   */
  public final Context context;
  public final TaskStore taskStore;
  public final TaskThumbnailStore taskThumbnailStore;

  public CaptureManager(Context context) {
    this.context = context;
    taskStore = InstanceMap.get(TaskStore.class);
    taskThumbnailStore = InstanceMap.get(TaskThumbnailStore.class);
  }

  /**
   * Scale from the camera or video frame size down to the size tracking works at: the longer
   * side becomes at most 640 pixels.
   */
  public static float processingScale(int width, int height) {
    return Math.min(1.0f, 640.0f / Math.max(width, height));
  }

  /** Queues the capture of the panorama at panoPath for processing again. */
  public static void reprocessPano(Context context, String panoPath, boolean addSound) {
    addPanoTask(context, panoPath, addSound, false);
  }

  /** Queues the capture of the panorama at panoPath for tracking and processing again. */
  public static void retrackCapture(Context context, String panoPath, boolean addSound) {
    addPanoTask(context, panoPath, addSound, true);
  }

  private static void addPanoTask(Context context, String panoPath, boolean addSound,
      boolean runTracking) {
    Dataset dataset = DatasetFactory.parseFromPanoPath(context, panoPath);
    ProcessingService.resume();
    ProcessingService.addTask(context, new PanoTask(dataset, addSound, null, runTracking));
  }
}
