/*
 * Turns a capture's video into a stereo panorama. It reads the frame count and duration from the
 * video and samples each frame at evenly spaced times. The renderer paints each frame into left
 * and right eye bitmaps, which are sized from the first frame and then JPEG-compressed together
 * with the panorama metadata. Unreadable metadata, an unreadable frame or a frame with no pose
 * ends the stitch with null, and the retriever is released on every path.
 */
package com.google.android.apps.cyclops.processing;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.android.apps.cyclops.api.OmnistereoRenderer;
import com.google.android.apps.cyclops.api.OmnistereoRendererFactory;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.metadata.PanoMeta;
import com.google.geo.lightfield.processing.ProgressCallback;

import java.io.ByteArrayOutputStream;

/**
 * Stitches the frames of a capture's video, at the poses estimated for them, into a stereo
 * panorama.
 */
public final class OfflineOmnistereoStitcher {
  private static Log.Tag TAG = new Log.Tag("OfflineOmnistereoStitcher");

  private Dataset dataset;

  public OfflineOmnistereoStitcher(Dataset dataset) {
    this.dataset = dataset;
  }

  /**
   * Renders every frame of the video into both eyes. Returns null when the video or a frame's
   * pose can't be read.
   */
  public StereoPanorama stitch(ProgressCallback progressCallback) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(dataset.getVideoPath());
      String frameCount =
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      if (frameCount == null || duration == null) {
        Log.e(TAG, "No frames in " + dataset.getVideoPath());
        return null;
      }
      int numFrames = Integer.parseInt(frameCount);
      // Milliseconds times 1000 over the frame count gives microseconds per frame. For example,
      // 10000 ms over 300 frames gives 33333 us, so frame i is sampled at i * 33333.
      long frameTimeUs = Long.parseLong(duration) * 1000 / numFrames;

      OmnistereoRenderer renderer = InstanceMap.get(OmnistereoRendererFactory.class)
          .createInstance(dataset.getInternalFolder());
      Bitmap left = null;
      Bitmap right = null;
      PanoMeta meta = new PanoMeta();
      for (int i = 0; i < numFrames; ++i) {
        // OPTION_CLOSEST returns the frame nearest the time, not only the nearest sync frame.
        Bitmap frame = retriever.getFrameAtTime(i * frameTimeUs,
            MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame == null) {
          Log.e(TAG, "Could not read frame " + i);
          return null;
        }
        // Only the first frame sizes the panorama; every later frame is drawn into the same two
        // bitmaps.
        if (left == null) {
          // The frames cover a vertical field of view of about 90 degrees, so the full panorama
          // is twice a frame high, and twice as wide as high.
          meta.croppedAreaImageHeightPixels = frame.getHeight();
          meta.fullPanoHeightPixels = 2 * frame.getHeight();
          meta.fullPanoWidthPixels = 2 * meta.fullPanoHeightPixels;
          meta.croppedAreaImageWidthPixels = meta.fullPanoWidthPixels;
          // A 1000-pixel frame gives a 4000x2000 panorama whose 4000x1000 strip starts at row 500,
          // centred vertically.
          meta.croppedAreaTopPixels = frame.getHeight() / 2;
          left = Bitmap.createBitmap(meta.croppedAreaImageWidthPixels,
              meta.croppedAreaImageHeightPixels, Bitmap.Config.ARGB_8888);
          right = Bitmap.createBitmap(meta.croppedAreaImageWidthPixels,
              meta.croppedAreaImageHeightPixels, Bitmap.Config.ARGB_8888);
        }
        if (!renderer.renderFrame(frame, i, left, right)) {
          Log.e(TAG, "No pose for frame " + i);
          return null;
        }
        // Progress counts finished frames; with 4 frames, frame 0 reports 0.25 and the last
        // reports 1.
        progressCallback.setProgress((float) (i + 1) / numFrames);
      }
      return new StereoPanorama(compress(left), compress(right), meta);
    } catch (RuntimeException e) {
      Log.e(TAG, "Could not stitch " + dataset.getVideoPath(), e);
      return null;
    } finally {
      try {
        // Release failures are only logged, so they never replace the result already returned.
        retriever.release();
      } catch (Exception e) {
        Log.e(TAG, "Could not release the retriever", e);
      }
    }
  }

  private static byte[] compress(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // JPEG at quality 95, written into memory.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    return out.toByteArray();
  }
}
