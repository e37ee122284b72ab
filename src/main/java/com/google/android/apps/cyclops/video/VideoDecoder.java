/*
 * Decodes the first video track of a file frame by frame and renders each frame straight to the
 * Surface given at construction. openFile must succeed before decodeNextFrame, getWidth or
 * getHeight are called; it selects the track on the extractor, then configures and starts a
 * MediaCodec. Each decodeNextFrame call feeds extractor samples into the codec and pulls output
 * until one frame is rendered or the stream ends. It updates currentTimeUs, which
 * getCurrentPercentage compares with the track duration.
 */
package com.google.android.apps.cyclops.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.common.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/** VideoDecoder decodes the first video track of a file onto an output surface. */
public final class VideoDecoder {

  private Surface outputSurface;
  private MediaExtractor extractor;
  private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
  private MediaFormat format = null;
  private long durationUs = 0;
  /**
   * Lowest presentation time an output frame needs to be rendered. The value -1 lets the first
   * frame through, and after each rendered frame the target moves just past that frame's time.
   */
  private long seekTargetUs = -1;
  private long currentTimeUs = 0;

  private boolean endOfExtractorStream = false;
  private boolean endOfDecoderStream = false;
  private boolean started = false;
  private ByteBuffer[] inputBuffers = null;

  private MediaCodec decoder = null;

  private static final Log.Tag TAG = new Log.Tag("VideoDecoder");

  public VideoDecoder(Surface surface) {
    outputSurface = surface;
    extractor = new MediaExtractor();
  }

  /**
   * Opens the file with a throwaway extractor only to read its format, and returns {0, 0} when the
   * file cannot be opened or has no video track.
   */
  public static int[] getVideoResolution(String videoFile) {
    MediaExtractor extractor = new MediaExtractor();
    MediaFormat format = selectTrackAndGetMediaFormat(extractor, videoFile);
    extractor.release();

    int width = 0;
    int height = 0;
    if (format != null) {
      width = format.getInteger(MediaFormat.KEY_WIDTH);
      height = format.getInteger(MediaFormat.KEY_HEIGHT);
    }
    return new int[] {width, height};
  }

  /** Open the selected file by the VideoDecoder and start the MediaCodec decoder. */
  public boolean openFile(String videoFile) {
    started = false;
    format = selectTrackAndGetMediaFormat(extractor, videoFile);
    if (format == null) {
      Log.e(TAG, "Could not extract MediaFormat from " + videoFile);
      return started;
    }
    if (format.containsKey(MediaFormat.KEY_DURATION)) {
      durationUs = format.getLong(MediaFormat.KEY_DURATION);
    }
    // Each failure below returns false, and failures in configure or start also release the codec
    // and the extractor.
    try {
      decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
      Log.i(TAG, "Created MediaCodec of type " + format.getString(MediaFormat.KEY_MIME));
    } catch (IOException e) {
      Log.e(TAG, "Could not create MediaCodec of type " + format.getString(MediaFormat.KEY_MIME));
      return started;
    }
    try {
      decoder.configure(format, outputSurface, null, 0);
    } catch (IllegalStateException e) {
      Log.e(TAG, "Could not configure MediaCodec " + e.getMessage());
      decoder.release();
      extractor.release();
      return started;
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Could not configure MediaCodec " + e.getMessage());
      decoder.release();
      extractor.release();
      return started;
    }
    try {
      decoder.start();
    } catch (Exception e) {
      Log.e(TAG, "Could not start MediaCodec " + e.getMessage());
      decoder.release();
      extractor.release();
      return started;
    }
    inputBuffers = decoder.getInputBuffers();
    started = true;
    return started;
  }

  public synchronized float getCurrentPercentage() {
    // Stays 0 when the format has no duration key, so this avoids dividing by zero; otherwise
    // 2,500,000 of 10,000,000 µs gives 0.25.
    if (durationUs == 0) {
      return 1;
    }
    return (float) currentTimeUs / (float) durationUs;
  }

  /**
   * Valid only after openFile found a video track, since format is null before that.
   */
  public int getWidth() {
    return format.getInteger(MediaFormat.KEY_WIDTH);
  }

  public int getHeight() {
    return format.getInteger(MediaFormat.KEY_HEIGHT);
  }

  /**
   * @return true if another frame is decoded, otherwise false (end of stream)
   */
  public synchronized boolean decodeNextFrame() {
    boolean gotFrame = false;
    // Loops until one frame is rendered or the codec signals end of stream, feeding at most one
    // sample per pass; both dequeues wait up to 1000 µs.
    while (!gotFrame && !endOfDecoderStream) {
      if (!endOfExtractorStream) {
        int index = decoder.dequeueInputBuffer(1000);
        if (index >= 0) {
          ByteBuffer buffer = inputBuffers[index];
          int sampleSize = extractor.readSampleData(buffer, 0);
          // A negative size means the extractor has no more samples, so an empty end-of-stream
          // buffer is queued once.
          if (sampleSize < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            endOfExtractorStream = true;
          } else {
            endOfExtractorStream = false;
            long timestampUs = extractor.getSampleTime();
            decoder.queueInputBuffer(index, 0, sampleSize, timestampUs, 0);
            extractor.advance();
          }
        }
      }
      int index = decoder.dequeueOutputBuffer(info, 1000);
      if (index >= 0) {
        this.currentTimeUs = info.presentationTimeUs;
        gotFrame = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0;
        if (gotFrame) {
          // The end-of-stream buffer counts as a frame only if it carries data strictly inside the
          // track's time range. Either way the clock jumps to durationUs, so progress reaches 1.
          gotFrame = info.size > 0 && currentTimeUs > 0 && currentTimeUs < durationUs;
          endOfDecoderStream = true;
          currentTimeUs = durationUs;
        } else {
          // Frames at or before the last rendered time are dropped: after rendering 33,366 µs the
          // target is 33,367, so a repeated 33,366 is released unrendered.
          gotFrame = currentTimeUs >= seekTargetUs;
        }
        // The second argument draws the buffer to the output surface only when the frame was
        // accepted.
        decoder.releaseOutputBuffer(index, gotFrame);
      }
    }
    if (gotFrame) {
      seekTargetUs = Math.min(currentTimeUs + 1, durationUs);
    }
    return gotFrame;
  }

  public void release() {
    // Does nothing unless openFile() fully succeeded, so an open that fails before configuring
    // leaves the extractor unreleased.
    if (started) {
      try {
        decoder.stop();
      } catch (IllegalStateException e) {
        Log.e(TAG, "Exception when stopping the decoder", e);
      }
      decoder.release();
      extractor.release();
      started = false;
    }
  }

  /** Selects and returns the MediaFormat of the first video track inside the videoFile. */
  private static MediaFormat selectTrackAndGetMediaFormat(
      MediaExtractor extractor, String videoFile) {
    try {
      extractor.setDataSource(videoFile);
    } catch (IOException e) {
      Log.e(TAG, "Could not open video file " + videoFile);
      return null;
    }
    int videoTrack = selectFirstVideoTrack(extractor);
    if (videoTrack < 0) {
      Log.e(TAG, "No video track found in " + videoFile);
      return null;
    }
    extractor.selectTrack(videoTrack);
    return extractor.getTrackFormat(videoTrack);
  }

  /** Returns the index of the first track with video/ as mime type. */
  private static int selectFirstVideoTrack(MediaExtractor extractor) {
    int numTracks = extractor.getTrackCount();
    for (int i = 0; i < numTracks; i++) {
      MediaFormat format = extractor.getTrackFormat(i);
      String mime = format.getString(MediaFormat.KEY_MIME);
      if (mime.startsWith("video/")) {
        return i;
      }
    }
    return -1;
  }
}
