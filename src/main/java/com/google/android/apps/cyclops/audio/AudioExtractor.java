/*
 * Pulls the first audio track out of a video by copying its encoded samples, unchanged, into a
 * temporary MP4 in the cache folder, then reads that file back into an AudioTrack of type
 * audio/mp4. MediaExtractor reads the samples and MediaMuxer writes them, so nothing is decoded or
 * re-encoded. The extractor and the temporary file are released in the finally block, whether the
 * copy succeeds or fails.
 */
package com.google.android.apps.cyclops.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Copies the sound of a capture's video into an audio-only MP4, kept with the panorama.
 */
public final class AudioExtractor {
  private static Log.Tag TAG = new Log.Tag("AudioExtractor");
  private static final String MIME = "audio/mp4";

  private final File cacheDir;

  public AudioExtractor(File cacheDir) {
    this.cacheDir = cacheDir;
  }

  /**
   * Returns the audio track of the video at videoPath, or null when it has none or can't be read.
   */
  public AudioTrack extract(String videoPath) {
    // A fixed name in cacheDir; the finally block deletes the file before the call returns.
    File audioFile = new File(cacheDir, "audio.mp4");
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(videoPath);
      int audioTrack = -1;
      // The first track whose mime type starts with audio/ is taken; any later audio tracks are
      // ignored.
      for (int i = 0; i < extractor.getTrackCount(); ++i) {
        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
        if (mime != null && mime.startsWith("audio/")) {
          audioTrack = i;
          break;
        }
      }
      if (audioTrack < 0) {
        Log.e(TAG, "No audio in " + videoPath);
        return null;
      }
      extractor.selectTrack(audioTrack);
      MediaMuxer muxer = new MediaMuxer(audioFile.getPath(),
          MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      int muxerTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
      muxer.start();
      // Every sample must fit in this 256 KiB buffer; readSampleData writes at offset 0 and
      // returns a negative size at the end of the track, which ends the loop.
      ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      int size;
      while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
        // Each sample keeps the presentation time and flags it had in the video.
        info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
        muxer.writeSampleData(muxerTrack, buffer, info);
        extractor.advance();
      }
      muxer.stop();
      muxer.release();
      byte[] data = IOUtil.readFileToByteArray(audioFile);
      return data == null ? null : new AudioTrack(MIME, data);
    } catch (IOException | RuntimeException e) {
      Log.e(TAG, "Could not extract audio from " + videoPath, e);
      return null;
    } finally {
      extractor.release();
      audioFile.delete();
    }
  }
}
