package com.google.android.apps.cyclops.processing;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;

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
}
