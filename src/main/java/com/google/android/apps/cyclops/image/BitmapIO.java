/*
 * Decodes image files and byte arrays with BitmapFactory. The two sizeofBitmap overloads read only
 * the header bounds. fromFile uses that size to choose a power-of-two sample size before the full
 * decode. saveBitmap encodes a bitmap as JPEG to a path and logs a write failure instead of
 * throwing it.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.google.android.apps.cyclops.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads bitmaps and their sizes from files.
 */
public final class BitmapIO {
  private static final Log.Tag TAG = new Log.Tag("BitmapIO");

  /** Width and height of the image in the file, or null when it can't be decoded. */
  public static Point sizeofBitmap(File file) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds set, the decode returns no pixels and only fills outWidth and
    // outHeight. Both stay non-positive when the file is missing or is not an image, which the
    // check below turns into null.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    return new Point(options.outWidth, options.outHeight);
  }

  /** Width and height of the encoded image, or null when it can't be decoded. */
  public static Point sizeofBitmap(byte[] data) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This has the same bounds-only decode as the file overload, so a byte array that holds no
    // image also gives null.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    return new Point(options.outWidth, options.outHeight);
  }

  /**
   * Decodes the image in the file, downsampled by the largest power of two that keeps its width
   * at least minWidth. Returns null when the file can't be decoded.
   */
  public static Bitmap fromFile(String filePath, int minWidth) {
    Point size = sizeofBitmap(new File(filePath));
    if (size == null) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = 1;
    // The loop doubles while one more halving would still leave at least minWidth. With width 4000
    // and minWidth 1000, it tries 1, then 2, then 4. It stops because 4000/8 = 500 is below 1000,
    // so the bitmap decodes 1000 wide.
    while (size.x / (options.inSampleSize * 2) >= minWidth) {
      options.inSampleSize *= 2;
    }
    return BitmapFactory.decodeFile(filePath, options);
  }

  /** Writes the bitmap to the file as a JPEG of the given quality (0 to 100). */
  public static void saveBitmap(Bitmap bitmap, int quality, String filePath) {
    FileOutputStream out = null;
    try {
      // Opening the stream is what throws IOException here. The finally block closes the stream if
      // it was opened, whether or not the compress succeeded.
      out = new FileOutputStream(filePath);
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    } catch (IOException e) {
      Log.e(TAG, "Could not write " + filePath, e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          // Ignored
        }
      }
    }
  }
}
