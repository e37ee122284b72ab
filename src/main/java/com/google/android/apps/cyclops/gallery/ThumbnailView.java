/*
 * A plain ImageView subclass built from layout attributes, plus a static helper that turns the
 * fixed top padding from density-independent pixels into pixels.
 */
package com.google.android.apps.cyclops.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/** The image of a gallery cell. */
public final class ThumbnailView extends ImageView {

  public ThumbnailView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Returns the padding above each thumbnail, 4 density-independent pixels, in pixels. */
  public static int getTopPaddingPixels(DisplayMetrics metrics) {
    // The cast truncates, so at density 2.625 the product 10.5 gives 10 pixels.
    return (int) (4.0f * metrics.density);
  }
}
