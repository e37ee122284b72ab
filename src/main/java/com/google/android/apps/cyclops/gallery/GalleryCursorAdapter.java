/*
 * Binds each row of the merged gallery cursor to a cell view, picking one of four binders by which
 * store the row comes from: an in-progress task row shows its cached thumbnail in a disabled cell,
 * a sample photo row shows a text-only attribution, a download row gets progress and an
 * attribution loaded in the background, and any other row is treated as a MediaStore photo with a
 * shared indicator. newView inflates the same layout for every kind of row, so bindView resets the
 * cell state each branch relies on. Selection is kept as a set of cursor positions read through
 * the public fields.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.vr.cyclops.R;

import java.util.HashSet;

/**
 * Adapter that provides thumbnail gallery views by wrapping a cursor.
 */
public final class GalleryCursorAdapter extends CursorAdapter {

  /** Positions of items that are selected (actually checked). */
  public final HashSet<Integer> selectedPositions = new HashSet<>();
  /**
   * Passed to every file binder on each bind, so a change only shows after the adapter is notified
   * of a data change.
   */
  public boolean selectable = false;

  private SampleViewBinder sampleViewBinder;
  private TaskViewBinder taskViewBinder;
  private MediaStoreViewBinder mediaStoreViewBinder;
  private DownloadViewBinder downloadViewBinder;

  public GalleryCursorAdapter(
      Context context,
      Cursor cursor,
      MediaStoreViewBinder mediaStoreViewBinder,
      TaskViewBinder taskViewBinder,
      SampleViewBinder sampleViewBinder,
      DownloadViewBinder downloadViewBinder) {
    // Starts with no cursor and flag 0, so CursorAdapter registers no auto-requery or observer of
    // its own; rows appear only once a cursor is swapped in.
    super(context, null, 0);
    this.mediaStoreViewBinder = mediaStoreViewBinder;
    this.taskViewBinder = taskViewBinder;
    this.sampleViewBinder = sampleViewBinder;
    this.downloadViewBinder = downloadViewBinder;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // The tests run in this order and the last branch takes every row no earlier test claims,
    // reading it as a MediaStore row with an "_data" column.
    if (TaskStore.isTaskCursor(cursor)) {
      String taskName = cursor.getString(cursor.getColumnIndex("task_name"));
      GalleryCell cell = GalleryCell.bindView(view, taskName, taskViewBinder.galleryProgress.uniqueId);
      cell.check.setVisibility(View.GONE);
      cell.attribution.setVisibility(View.GONE);
      // A disabled cell is ignored by the list's item click handler, so a task still in progress
      // cannot be opened.
      cell.view.setEnabled(false);
      // Views are reused across row kinds, so a color filter left by an earlier binding is cleared
      // here.
      cell.image.setColorFilter(null);
      // Each thumbnailStore entry is a Pair whose first element is the Bitmap; with no entry the
      // image is set to null so a reused view drops its old bitmap.
      Pair thumbnail = (Pair) taskViewBinder.thumbnailStore.get(taskName);
      if (thumbnail != null) {
        cell.image.setImageBitmap((Bitmap) thumbnail.first);
      } else {
        cell.image.setImageBitmap(null);
      }
      cell.cancelFadeInAnimation();
      taskViewBinder.galleryProgress.updateView(view);
    } else if (PhotoStore.isValidCursor(cursor)) {
      // Selection is keyed by cursor position, not by row id.
      boolean isSelected = selectedPositions.contains(cursor.getPosition());
      String path = cursor.getString(cursor.getColumnIndex("data"));
      long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
      // Sample cells pass -1 instead of a progress id and get no progress update.
      GalleryCell cell = sampleViewBinder.fileBinder.bindView(view, path, dateModified, -1, selectable, isSelected);
      // Sample photos show a text-only attribution.
      View attribution = cell.attribution;
      View avatar = attribution.findViewById(R.id.gallery_cell_avatar);
      TextView avatarName = (TextView) attribution.findViewById(R.id.gallery_cell_avatar_name);
      TextView noAvatarName = (TextView) attribution.findViewById(R.id.gallery_cell_avatar_name_no_avatar);
      noAvatarName.setText(sampleViewBinder.context.getText(R.string.attribution_sample_photo));
      noAvatarName.setVisibility(View.VISIBLE);
      avatar.setVisibility(View.GONE);
      avatarName.setVisibility(View.GONE);
      attribution.setVisibility(View.VISIBLE);
      cell.image.setAlpha(1.0f);
      cell.progressBar.setVisibility(View.GONE);
    } else if (DownloadStore.isValidCursor(cursor)) {
      boolean isSelected = selectedPositions.contains(cursor.getPosition());
      String path = cursor.getString(cursor.getColumnIndex("file_path"));
      long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
      GalleryCell cell = downloadViewBinder.fileBinder.bindView(view, path, dateModified, -1, selectable, isSelected);
      downloadViewBinder.galleryProgress.updateView(view);
      // A new background task is started on every bind to fill this cell's attribution for the
      // path.
      new AttributionLoader.LoadAttributionTask(downloadViewBinder.attributionLoader, path, cell).execute(new Void[0]);
    } else {
      boolean isSelected = selectedPositions.contains(cursor.getPosition());
      String path = cursor.getString(cursor.getColumnIndex("_data"));
      long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
      int uniqueId = mediaStoreViewBinder.galleryProgress.uniqueId;
      GalleryCell cell = mediaStoreViewBinder.fileBinder.bindView(view, path, dateModified, uniqueId, selectable, isSelected);
      mediaStoreViewBinder.galleryProgress.updateView(view);
      // A new background task is started on every bind to set this cell's shared indicator for the
      // path.
      new MediaStoreViewBinder.SharedIndicatorTask(path, cell).execute(new Void[0]);
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.gallery_cell, parent, false);
  }

  @Override
  public boolean hasStableIds() {
    // Item ids are not kept stable across cursor changes.
    return false;
  }
}
