/*
 * Decodes the thumbnail image for one eye of a slot as a Runnable, and sets done as the signal
 * that tile and pano hold its results. For the left eye it reads the file's bytes directly. For
 * the right eye it reads a stereo panorama through StereoPanoramaIO, keeps it in pano, and decodes
 * the panorama's right-eye bytes. Both paths decode at a quarter of full size and crop to at most
 * 4:1. They then wrap the result with ThumbnailSlot.makeTile, substituting the blank bitmap when
 * bytes are missing or undecodable.
 */
package com.google.android.apps.cyclops.rendering;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThumbnailSlotLoader implements Runnable {
  /**
   * Resolved from InstanceMap when the loader is constructed.
   */
  private StereoPanoramaIO stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);
  public final AtomicBoolean done = new AtomicBoolean(false);
  public TileRenderable tile = null;
  public StereoPanorama pano = null;
  private String path;
  private boolean leftEye;

  public ThumbnailSlotLoader(String pathInput, boolean leftEyeInput) {
    // A null path throws IllegalStateException here.
    Preconditions.checkState(pathInput != null);
    this.path = pathInput;
    this.leftEye = leftEyeInput;
  }

  @Override
  public final void run() {
    if (this.leftEye) {
      File file = new File(this.path);
      byte[] fileData = IOUtil.readFileToByteArray(file);
      Bitmap bitmap;
      // Unreadable file bytes yield a blank placeholder tile rather than a null tile.
      if (fileData == null) {
        bitmap = ThumbnailSlot.createBlankBitmap();
      } else {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes at a quarter of the width and height, or one sixteenth of the
        // pixels.
        options.inSampleSize = 4;
        Bitmap decoded = BitmapFactory.decodeByteArray(fileData, 0, fileData.length, options);
        if (decoded == null) {
          bitmap = ThumbnailSlot.createBlankBitmap();
        } else {
          // Keep the top 80% of the image, centered horizontally, at an aspect ratio of at most 4:1.
          double min = Math.min(4.0, (double) decoded.getWidth() / decoded.getHeight());
          int height = (int) (decoded.getHeight() / 1.25);
          // For example, a 2000x250 decode clamps its ratio of 8 to 4. Height becomes 200 and
          // width 800, so the crop starts at x=600. A 1000x250 decode keeps ratio 4 and starts at
          // x=100.
          int width = (int) (min * height);
          bitmap = Bitmap.createBitmap(decoded, (decoded.getWidth() - width) / 2, 0, width, height);
        }
      }
      this.tile = ThumbnailSlot.makeTile(bitmap);
    } else {
      // If the panorama cannot be read, tile and pano stay null, and done is still set below.
      this.pano = this.stereoPanoIO.readFromFile(this.path);
      if (this.pano != null) {
        byte[] rightData = this.pano.rightData;
        Bitmap bitmap;
        if (rightData == null) {
          bitmap = ThumbnailSlot.createBlankBitmap();
        } else {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inSampleSize = 4;
          Bitmap decoded = BitmapFactory.decodeByteArray(rightData, 0, rightData.length, options);
          if (decoded == null) {
            bitmap = ThumbnailSlot.createBlankBitmap();
          } else {
            // Same crop as the left eye: the top 80%, centered, at most 4:1.
            double min = Math.min(4.0, (double) decoded.getWidth() / decoded.getHeight());
            int height = (int) (decoded.getHeight() / 1.25);
            int width = (int) (min * height);
            bitmap = Bitmap.createBitmap(decoded, (decoded.getWidth() - width) / 2, 0, width, height);
          }
        }
        this.tile = ThumbnailSlot.makeTile(bitmap);
      }
    }
    // Set last, so a thread that sees done also sees the writes to tile and pano.
    this.done.set(true);
  }
}
