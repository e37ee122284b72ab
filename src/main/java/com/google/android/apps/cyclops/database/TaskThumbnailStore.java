package com.google.android.apps.cyclops.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.google.android.apps.cyclops.gallery.BitmapCache;

/**
 * Stores thumbnails for tasks. Like the BitmapCache class, but keyed with filenames.
 */
public class TaskThumbnailStore extends BitmapCache {

  public TaskThumbnailStore(Context context) {
    super(context);
  }

  /**
   * A null image is ignored. Each bitmap is stored under its filename, paired with 0L to fit the
   * cache's entry type.
   */
  public final void put(String filename, Bitmap image) {
    if (image != null) {
      // We need to create pair entries for storing our thumbnail in the cache.
      Pair<Bitmap, Long> imagePair = new Pair<>(image, 0L);
      super.put(filename, imagePair);
    }
  }
}
