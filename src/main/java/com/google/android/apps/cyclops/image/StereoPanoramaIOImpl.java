/*
 * Reads and writes stereo panoramas on top of native XMP parsing. Each reading method opens a
 * NativeXMP for the file, extracts what it needs through GPano, GImage and GAudio, and releases
 * the handle on every path. isStereoPanorama requires both sane metadata and an image aspect ratio
 * that agrees with the cropped area. readFromFile checks only the aspect ratio before taking the
 * right eye and audio from the XMP, and writing is handed to CyclopsPhotoWriter.
 */
package com.google.android.apps.cyclops.image;

import android.graphics.Point;

import com.google.android.apps.cyclops.audio.AudioTrack;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.metadata.GAudio;
import com.google.android.apps.cyclops.metadata.GImage;
import com.google.android.apps.cyclops.metadata.GPano;
import com.google.android.apps.cyclops.metadata.NativeXMP;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.geo.lightfield.processing.ProgressCallback;

import java.io.File;

/**
 * Reads and writes stereo panoramas. The pano metadata is parsed by native code.
 */
public final class StereoPanoramaIOImpl implements StereoPanoramaIO {

  private static Log.Tag TAG = new Log.Tag("StereoPanoramaIOImpl");

  static {
    // Runs once, when the class is initialized, before any of its methods.
    System.loadLibrary("cyclops");
  }

  @Override
  public boolean isStereoPanorama(String filePath) {
    boolean res = false;
    NativeXMP xmp = new NativeXMP(filePath, true);
    PanoMeta meta = GPano.fromNativeXMP(xmp);
    xmp.release();
    if (meta != null) {
      // Both checks must pass; the actual size is the one BitmapIO reads from the file.
      res = sanityCheckPanoMetaData(meta) && cropSizeMatches(
          meta, BitmapIO.sizeofBitmap(new File(filePath)));
    }
    return res;
  }

  @Override
  public boolean writeToFile(StereoPanorama panorama, String filePath,
      ProgressCallback progressCallback) {
    // Progress is reported once, at 0.2, before the write; nothing further is reported here.
    progressCallback.setProgress(0.2f);
    return CyclopsPhotoWriter.writeToFile(panorama.leftData, panorama.rightData,
        panorama.panoMeta, panorama.audio, filePath);
  }

  @Override
  public StereoPanorama readFromFile(String filePath) {
    byte[] leftData = null;
    byte[] rightData = null;
    AudioTrack audio = null;

    File input = new File(filePath);
    // Null when the file cannot be read, which ends in the null return at the bottom.
    leftData = IOUtil.readFileToByteArray(input);
    if (leftData == null) {
      Log.e(TAG, "Could not read " + filePath);
    } else {
      NativeXMP xmp = new NativeXMP(filePath, false);
      PanoMeta meta = GPano.fromNativeXMP(xmp);
      if (meta == null) {
        Log.e(TAG, "Could not find Pano meta data.");
        xmp.release();
        return null;
      } else if (!cropSizeMatches(meta, BitmapIO.sizeofBitmap(leftData))) {
        xmp.release();
        return null;
      } else {
        // The right eye and the audio are read while the handle is still open; it is released
        // right after.
        GImage r = GImage.fromNativeXMP(xmp);
        if (r == null) {
          // Both eyes then share the same byte array.
          rightData = leftData;
          Log.e(TAG, "Right eye data is missing.");
        } else {
          rightData = r.data;
        }

        audio = GAudio.fromNativeXMP(xmp);
        xmp.release();
      }

      return new StereoPanorama(leftData, rightData, meta, audio);
    }
    return null;
  }

  @Override
  public PanoMeta readMeta(String filePath) {
    NativeXMP xmp = new NativeXMP(filePath, true);
    PanoMeta meta = GPano.fromNativeXMP(xmp);
    xmp.release();
    return meta;
  }

  /**
   * Returns true if all sizes are positive and the cropped area lies within the full panorama.
   */
  private static boolean sanityCheckPanoMetaData(PanoMeta meta) {
    // Example: a left edge of 100 plus a cropped width of 8000 exceeds a full width of 8000, so
    // the check fails.
    if (meta.fullPanoWidthPixels > 0 && meta.fullPanoHeightPixels > 0
        && meta.croppedAreaImageWidthPixels > 0 && meta.croppedAreaImageHeightPixels > 0
        && meta.croppedAreaLeftPixels >= 0 && meta.croppedAreaTopPixels >= 0
        && meta.croppedAreaLeftPixels + meta.croppedAreaImageWidthPixels
            <= meta.fullPanoWidthPixels
        && meta.croppedAreaTopPixels + meta.croppedAreaImageHeightPixels
            <= meta.fullPanoHeightPixels) {
      return true;
    }
    Log.e(PanoMeta.TAG, "Invalid pano metadata");
    return false;
  }

  /**
   * Check if the cropped size of the image metadata matches the actual
   * stereo pano cropped size.
   */
  private static boolean cropSizeMatches(PanoMeta pano, Point cropSize) {
    if (pano != null && cropSize != null) {
      // Compares aspect ratios, not sizes, so a downscaled image still matches. Example: metadata
      // of 4000x2000 gives 2.0 and an image of 3900x2000 gives 1.95, so r ≈ 1.026, inside the open
      // range (0.9, 1.1). Zero widths or heights make r zero, infinite or NaN, and each of these
      // fails.
      double metaAspRatio = pano.croppedAreaImageWidthPixels /
          (double) pano.croppedAreaImageHeightPixels;
      double sizeAspRatio = cropSize.x / (double) cropSize.y;
      double r = metaAspRatio / sizeAspRatio;
      return r > 0.9 && r < 1.1;
    } else {
      return false;
    }
  }
}
