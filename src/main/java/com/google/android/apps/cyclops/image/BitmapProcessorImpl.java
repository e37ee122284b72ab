/*
 * Implements BitmapProcessor with native code for building the root tile, transparency and
 * feathering, and plain Java scaling for resizeIfLarger.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.metadata.PanoMeta;

public class BitmapProcessorImpl implements BitmapProcessor {
    static {
        // Loads the native library when the class is initialized, before any of its native methods
        // can be called.
        System.loadLibrary("cyclops");
    }

    @Override
    public native Bitmap buildRootTile(Bitmap bitmap, PanoMeta panoMeta);

    @Override
    public native void setBlackTransparent(Bitmap bitmap, int minIntensity);

    @Override
    public native void featherColumns(Bitmap bitmap, int columnStart, int columnStop);

    @Override
    public native void featherRows(Bitmap bitmap, int rowStart, int rowStop);

    @Override
    public final Bitmap resizeIfLarger(Bitmap bitmap, int tileSize) {
        if (bitmap == null) {
            return null;
        }
        final int bWidth = bitmap.getWidth();
        final int bHeight = bitmap.getHeight();
        // Scale down, keeping the aspect ratio, so the larger side equals tileSize.
        if (tileSize >= 0 && Math.max(bWidth, bHeight) > tileSize) {
            int width;
            int height;
            // For example, 4000x2000 with tileSize 1024 gives 1024x512, since 2000*1024/4000 =
            // 512. A square 3000x3000 with 1000 takes the else branch and gives 1000x1000. A
            // negative tileSize, or a bitmap already small enough, returns the same bitmap
            // unscaled.
            if (bWidth > bHeight) {
                width = tileSize;
                height = bHeight * tileSize / bWidth;
            } else {
                width = bWidth * tileSize / bHeight;
                height = tileSize;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
