/*
 * Groups a FileViewBinder and an AttributionLoader, both built from the given context, with a
 * caller-supplied GalleryProgress for cells showing downloaded datasets.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;

/** Binds views for cells that are displaying downloaded datasets. */
public final class DownloadViewBinder {
  public final FileViewBinder fileBinder;
  public final AttributionLoader attributionLoader;
  public final GalleryProgress galleryProgress;

  public DownloadViewBinder(Context context, GalleryProgress galleryProgress) {
    fileBinder = new FileViewBinder(context);
    attributionLoader = new AttributionLoader(context);
    this.galleryProgress = galleryProgress;
  }
}
