package com.google.android.apps.cyclops.image;

import android.graphics.Bitmap;

import com.google.android.apps.cyclops.metadata.PanoMeta;

/**
 * Specifies the functionality for manipulating a 2D image.
 */
public interface BitmapProcessor {
    /**
     * Resizes the bitmap to fit within the specified tile size if the bitmap's largest dimension is
     * greater than the tile size.
     *
     * @param bitmap The bitmap to (potentially) resize.
     * @param tileSize The size (length) of the largest side of the resultant resized bitmap.
     * @return The resized bitmap as described, or null if the bitmap is null.
     */
    Bitmap resizeIfLarger(Bitmap bitmap, int tileSize);

    /**
     * First, crops the bitmap to match the non-rectangular panorama aspect ratio.
     * This is necessary for non-rectangular panoramas. For most panoramas, this step does nothing.
     *
     * Second, pads the bitmap to the full panorama view bounds
     *
     * Third, squares the image.
     */
    Bitmap buildRootTile(Bitmap bitmap, PanoMeta metadata);

    /**
     * Sets pixels of the bitmap that meet the minimal intensity threshold to transparent.
     *
     * @param bitmap The bitmap of which to transform some pixels.
     * @param minIntensity The minimum intensity the pixel's R, G, and B components must all
     *                     simultaneously meet in order to transform the pixel to transparent.
     */
    void setBlackTransparent(Bitmap bitmap, int minIntensity);

    /**
     * For each column specified, starting at index leftStartX and stopping at leftStopX,
     * modifies the contents of the bitmap, interpolating the values over all
     * transparent rows.
     */
    void featherColumns(Bitmap bitmap, int leftStartX, int leftStopX);

    /**
     * For each row specified, starting at index topStartY and stopping at topStopY,
     * modifies the contents of the bitmap, interpolating the values over all
     * transparent columns.
     */
    void featherRows(Bitmap bitmap, int topStartY, int topStopY);
}
