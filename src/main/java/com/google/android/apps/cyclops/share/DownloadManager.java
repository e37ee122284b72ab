/*
 * Holds the task store taken from InstanceMap together with a context, so download tasks can reach
 * both through one shared object.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;

/** Manages download tasks for panos. */
public class DownloadManager {
  public final TaskStore taskStore;
  public final Context context;

  public DownloadManager(Context context) {
    this.taskStore = InstanceMap.get(TaskStore.class);
    this.context = context;
  }

}
