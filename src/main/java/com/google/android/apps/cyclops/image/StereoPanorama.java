/*
 * Holds the encoded left and right eye images of a stereo panorama, with its metadata and optional
 * audio, and lazily decodes each eye into a small root tile bitmap. Both getters run
 * buildRootTiles under the object's lock and then return its cached fields. The first successful
 * build fixes both bitmaps, and the right root falls back to the left one when the right eye
 * cannot be decoded or built.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.metadata.PanoMeta;

/**
 * A stereo panorama pair.
 */
public final class StereoPanorama {

  private static Log.Tag TAG = new Log.Tag("StereoPanorama");

  /**
   * Encoded image bytes for each eye, decoded on demand; StereoPanoramaIOImpl passes the same
   * array for both when the right eye is missing from the file.
   */
  public final byte[] leftData;
  public final byte[] rightData;
  public final PanoMeta panoMeta;

  /**
   * Cached root tiles, null until a build succeeds, so a failed build is tried again on the next
   * call.
   */
  private Bitmap leftRootBitmap = null;
  private Bitmap rightRootBitmap = null;
  // nullable
  public AudioTrack audio = null;

  public StereoPanorama(byte[] leftData, byte[] rightData, PanoMeta panoMeta, AudioTrack audio) {
    this.leftData = leftData;
    this.rightData = rightData;
    this.panoMeta = panoMeta;
    this.audio = audio;
  }

  @UsedByNative
  public StereoPanorama(byte[] leftData, byte[] rightData, PanoMeta meta) {
    this(leftData, rightData, meta, null);
  }

  public synchronized Bitmap getLeftRoot() {
    buildRootTiles();
    return leftRootBitmap;
  }

  public synchronized Bitmap getRightRoot() {
    buildRootTiles();
    return rightRootBitmap;
  }

  /**
   * Decodes and builds both root tiles once; after that the leftRootBitmap null check makes every
   * later call do nothing. Called directly, as loadStereoPanoramaForDisplay does, it runs without
   * the object's lock until the final assignment.
   */
  public void buildRootTiles() {
    if (leftRootBitmap == null) {
      // Downsample by a power of two so the panorama width is at most 1024 pixels
      int sz = 1024;
      // Example: a full width of 8000 gives log2(7.8125) ≈ 2.97, rounded up to level 3, so an
      // inSampleSize of 8 decodes about 1000 pixels wide. Widths up to 1024 give a log of zero or
      // below, which is clamped to level 0.
      int level = (int) Math.ceil(
          Math.max(0, Math.log(panoMeta.fullPanoWidthPixels / (double) sz) / Math.log(2)));

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1 << level;
      Bitmap leftBitmap = BitmapFactory.decodeByteArray(leftData, 0, leftData.length, options);
      if (leftBitmap != null) {
        BitmapProcessor bp = InstanceMap.get(BitmapProcessor.class);
        bp.setBlackTransparent(leftBitmap, 10);
        Bitmap leftRoot = bp.buildRootTile(leftBitmap, panoMeta.resize(leftBitmap.getWidth(),
            leftBitmap.getHeight()));
        // Only the tile is kept; the full decoded bitmap is released as soon as the tile exists.
        leftBitmap.recycle();
        // If the left tile fails, nothing is stored and the right eye is never decoded.
        if (leftRoot != null) {
          Bitmap rightBitmap = BitmapFactory.decodeByteArray(rightData, 0, rightData.length,
              options);
          Bitmap rightRoot;
          if (rightBitmap != null) {
            bp.setBlackTransparent(rightBitmap, 10);
            rightRoot = bp.buildRootTile(rightBitmap, panoMeta.resize(rightBitmap.getWidth(),
                rightBitmap.getHeight()));
            rightBitmap.recycle();
            if (rightRoot == null) {
              rightRoot = leftRoot;
            }
          } else {
            rightRoot = leftRoot;
            Log.e(TAG, "Right eye data is not a valid image");
          }
          synchronized (this) {
            // Ensure atomic write to leftRoot/rightRoot
            leftRootBitmap = leftRoot;
            rightRootBitmap = rightRoot;
          }
        }
      } else {
        Log.e(TAG, "Left eye data is not a valid image");
      }
    }
  }
}
