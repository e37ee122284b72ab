package com.google.android.apps.cyclops.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.vr.cyclops.R;

/** Represents a single cell in the gallery. */
public final class GalleryCell {

  public final View view;

  public final ImageView image;
  private ImageView fadeImage;
  public final ProgressBar progressBar;
  public final View check;
  public final View attribution;

  // Updated when this view is reused for a different file.
  public String filePath;
  public int galleryId;

  public final GalleryCellFadeAnimation fadeIn;

  private GalleryCell(View view, String filePath, int galleryId) {
    // Try to find all of the views that we need -- we do this up-front
    // so an invalid view isn't returned.
    this.view = view;
    // A missing child view throws here, so a cell is never built around the wrong layout.
    this.image = (ImageView) findOrThrow(view, R.id.gallery_cell_image);
    this.fadeImage = (ImageView) findOrThrow(view, R.id.gallery_cell_fade_image);
    this.progressBar = (ProgressBar) findOrThrow(view, R.id.gallery_cell_progress);
    this.check = findOrThrow(view, R.id.gallery_cell_check);
    this.attribution = findOrThrow(view, R.id.gallery_cell_attribution);
    this.filePath = filePath;
    this.galleryId = galleryId;
    fadeIn = new GalleryCellFadeAnimation(image, fadeImage);
  }

  private static View findOrThrow(View view, int viewId) {
    View viewQuery = view.findViewById(viewId);
    if (viewQuery == null) {
      throw new IllegalArgumentException("Could not find view. " +
          "GalleryCell.fromView called on view that wasn't a gallery cell?");
    }
    return viewQuery;
  }

  /** Cancels the fade in animation, if any. */
  public final void cancelFadeInAnimation() {
    fadeIn.animator.cancel();
    // cancel() also fires onAnimationEnd on a running animator, which may set the old bitmap;
    // afterEnd then clears the fade layer.
    fadeIn.afterEnd();
  }

  /** Returns the GalleryCell for a bound view. */
  public static GalleryCell fromView(View view) {
    Object tag = view.getTag(R.id.gallery_cell_tag);
    // Returns null for a view that was never bound.
    return (GalleryCell) tag;
  }

  /** Binds a gallery cell view. */
  public static GalleryCell bindView(View view, String filePath, int galleryId) {
    GalleryCell cell = fromView(view);
    if (cell == null) {
      cell = new GalleryCell(view, filePath, galleryId);
    } else {
      // A pending fade from the previous file must stop, or its bitmap could land on the reused
      // cell.
      cell.cancelFadeInAnimation();
      // The old image is kept only when the same file is bound again, which avoids a blank flash.
      if (filePath == null || !filePath.equals(cell.filePath)) {
        cell.image.setImageBitmap(null);
      }
      cell.filePath = filePath;
      cell.galleryId = galleryId;
    }
    view.setTag(R.id.gallery_cell_tag, cell);
    return cell;
  }
}
