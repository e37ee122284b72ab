package com.google.android.apps.cyclops.rendering;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.image.BitmapProcessor;
import com.google.android.apps.cyclops.metadata.PanoMeta;

/**
 * For tests of the flat viewer, in place of the app's BitmapProcessorImpl, whose work is native:
 * flat tiles are only resized to the texture limit, which the test bitmaps are below.
 */
public final class PlainBitmapProcessor implements BitmapProcessor {
  @Override
  public Bitmap resizeIfLarger(Bitmap bitmap, int tileSize) {
    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > tileSize) {
      throw new IllegalArgumentException("Test bitmaps stay below the texture limit");
    }
    return bitmap;
  }

  @Override
  public Bitmap buildRootTile(Bitmap bitmap, PanoMeta metadata) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setBlackTransparent(Bitmap bitmap, int minIntensity) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void featherColumns(Bitmap bitmap, int leftStartX, int leftStopX) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void featherRows(Bitmap bitmap, int topStartY, int topStopY) {
    throw new UnsupportedOperationException();
  }
}
