package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;

import java.io.File;

/** Asynchronously loads a gallery cursor and ensures it gets refreshed when its content changes. */
public final class GalleryCursorLoader extends CursorLoader {

  private GalleryParams params;

  private Loader.ForceLoadContentObserver observer;

  public GalleryCursorLoader(Context context, GalleryParams params) {
    super(context);
    this.params = params;
    this.observer = new Loader.ForceLoadContentObserver();
  }

  @Override
  public Cursor loadInBackground() {
    // May return null; in that case no observer is registered and the loader delivers null.
    Cursor cursor = createCursor(getContext(), params);
    if (cursor != null) {
      // Forcing the count here runs the query on the background thread rather than later on the
      // main thread.
      cursor.getCount(); // Ensure that cursor count is populated.
      // Any change to the underlying content forces a reload through this observer.
      cursor.registerContentObserver(observer);
    }
    return cursor;
  }

  /**
   * Returns the rows of a gallery page, merged in order: the page's tasks still in progress
   * (newest first, where a new capture lands), then either the MediaStore photos that the page's
   * selection matches or, for a page without one, the sample photos and the downloads.
   */
  public static Cursor createCursor(Context context, GalleryParams params) {
    Cursor tasks = InstanceMap.get(TaskStore.class).query(
        null, "task_type = ? AND task_status = ?",
        new String[] {Integer.toString(params.taskType), "100"}, "_id DESC");
    if (params.selection != null) {
      Cursor photos = context.getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          params.projection, params.selection, params.selectionArgs, params.sortOrder);
      return new MergeCursor(new Cursor[] {tasks, photos});
    }
    Cursor samples = InstanceMap.get(PhotoStore.class).query(null, null, null, "date_modified DESC");
    Cursor downloads = InstanceMap.get(DownloadStore.class).query(null, null, null, "date_modified DESC");
    return new MergeCursor(new Cursor[] {tasks, samples, downloads});
  }

  /** Returns the file URI of the cursor's current row, or null for a task, which has no file yet. */
  public static Uri getCursorUri(Cursor cursor) {
    String path;
    if (TaskStore.isTaskCursor(cursor)) {
      return null;
    } else if (PhotoStore.isValidCursor(cursor)) {
      path = cursor.getString(cursor.getColumnIndex("data"));
    } else if (DownloadStore.isValidCursor(cursor)) {
      path = cursor.getString(cursor.getColumnIndex("file_path"));
    } else {
      path = cursor.getString(cursor.getColumnIndex("_data"));
    }
    return path == null ? null : Uri.fromFile(new File(path));
  }
}
