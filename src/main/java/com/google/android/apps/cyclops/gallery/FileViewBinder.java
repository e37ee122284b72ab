/*
 * Binds gallery cells to files: reuses or creates the cell's view holder, starts an async
 * thumbnail load from a shared bitmap cache and thumbnail cache directory, then sets the selection
 * checkmark and tint to match edit mode.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.google.android.apps.cyclops.io.IOUtil;
import com.google.vr.cyclops.R;

import java.io.File;

/** Binds preview images for files. */
public final class FileViewBinder {
  private BitmapCache thumbnailCache;
  private File cacheDir;

  public FileViewBinder(Context context) {
    this(context, new BitmapCache(context));
  }

  private FileViewBinder(Context context, BitmapCache thumbnailCache) {
    this.thumbnailCache = thumbnailCache;
    cacheDir = IOUtil.getThumbnailCacheDir(context);
  }

  /** Loads a photo into the image view of the given view. */
  public final GalleryCell bindView(View view, String filePath, long lastModifiedMillis, int galleryId,
      boolean showEditing, boolean isSelected) {
    // Returns the cell already tagged on a reused view, cancelling its fade and clearing a stale
    // image when the path changed.
    GalleryCell cell = GalleryCell.bindView(view, filePath, galleryId);
    new LoadThumbnailTask(thumbnailCache, cacheDir, cell, lastModifiedMillis)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    if (!showEditing) {
      cell.image.setColorFilter(null);
      cell.check.setVisibility(View.GONE);
    } else {
      if (isSelected) {
        cell.check.setBackgroundResource(R.drawable.quantum_ic_check_circle_white_24);
        // Selected cells keep full colour but are dimmed: saturation 1.0 leaves colours as they
        // are and brightness 0.55 scales each channel, so 200 becomes 110.
        setColorFilter(cell.image, 1.0f, 0.55f);
      } else {
        cell.check.setBackgroundResource(R.drawable.quantum_ic_radio_button_unchecked_white_24);
        cell.image.setColorFilter(null);
      }
      cell.check.setVisibility(View.VISIBLE);
    }
    return cell;
  }

  /** Tints the image: its colours' saturation, then their brightness, scaled by the factors. */
  static void setColorFilter(ImageView image, float saturation, float brightness) {
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(saturation);
    ColorMatrix scale = new ColorMatrix();
    scale.setScale(brightness, brightness, brightness, 1.0f);
    // postConcat applies the brightness scale after the saturation step; alpha is kept at 1.0.
    matrix.postConcat(scale);
    image.setColorFilter(new ColorMatrixColorFilter(matrix));
  }
}
