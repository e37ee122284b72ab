package com.google.android.apps.cyclops.image;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

/**
 * Reads bitmaps and their sizes from files.
 */
public final class BitmapIO {
  /** Width and height of the image in the file, or null when it can't be decoded. */
  public static Point sizeofBitmap(File file) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    return new Point(options.outWidth, options.outHeight);
  }
}
