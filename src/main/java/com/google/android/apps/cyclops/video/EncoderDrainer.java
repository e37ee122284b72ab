/*
 * Each EncoderDrainer runs a thread that takes encoded buffers from one MediaCodec and writes them
 * to that codec's track in a SharedMuxer, which several drainers share. Call start before stop.
 * Every drainer of a muxer must be stopped, because only the last trackStopped stops and releases
 * the muxer. The muxer starts only after numTracks tracks have been added, and writes from an
 * early drainer block in writeSampleData until then.
 */
package com.google.android.apps.cyclops.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.google.android.apps.cyclops.common.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Moves the encoded packets of one encoder into a track of the recording's muxer, on a thread of
 * its own. Packets that can't be written (the muxer never started) are dropped and
 * counted.
 */
public final class EncoderDrainer {
  private static final Log.Tag TAG = new Log.Tag("EncoderDrainer");
  /**
   * This is 10000 microseconds, so each dequeue waits at most 10 ms. That bounds how late drain
   * notices that stopDeadlineNs has passed.
   */
  private static final long DEQUEUE_TIMEOUT_US = 10000;
  /** How long a stop waits for the end of the stream before it gives up on the last packets. */
  private static final long STOP_TIMEOUT_NS = 2000000000L;

  /**
   * The muxer of one recording, shared by its drainers: it starts once each of them has added its
   * track, and stops when the last of them stops. Packets wait for the start, unless a track
   * stopped first.
   */
  public static final class SharedMuxer {
    private final MediaMuxer muxer;
    private final int numTracks;
    private int numAddedTracks = 0;
    private int numStoppedTracks = 0;
    private boolean started = false;

    public SharedMuxer(String path, int numTracks) throws IOException {
      this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      this.numTracks = numTracks;
    }

    synchronized int addTrack(MediaFormat format) {
      int track = muxer.addTrack(format);
      // With numTracks 2, the first call only adds its track. The second call also starts the
      // muxer and wakes writers that are waiting for the start.
      if (++numAddedTracks == numTracks) {
        muxer.start();
        started = true;
        notifyAll();
      }
      return track;
    }

    /** Returns false when the muxer has not started and the packet was not written. */
    synchronized boolean writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
      // wait releases the lock, so other drainers can add tracks or stop during the wait. A stop
      // of any track ends the wait, even the track of another drainer.
      while (!started && numStoppedTracks == 0) {
        try {
          wait();
        } catch (InterruptedException e) {
          return false;
        }
      }
      if (!started) {
        return false;
      }
      muxer.writeSampleData(track, data, info);
      return true;
    }

    synchronized void trackStopped() {
      notifyAll();
      // Waiters woken above get the lock back only after this count has risen, so they see a
      // stopped track and give up. The muxer is stopped only if it started, and it is released
      // once every track has stopped.
      if (++numStoppedTracks == numTracks) {
        if (started) {
          muxer.stop();
        }
        muxer.release();
      }
    }
  }

  /** The video encoder drained, or null for another encoder (the sound's). */
  public final SurfaceVideoEncoder encoder;
  private final MediaCodec codec;
  private final SharedMuxer muxer;
  private Thread thread = null;
  /** Set by stop: the time after which the thread no longer waits for the end of the stream. */
  private volatile long stopDeadlineNs = Long.MAX_VALUE;
  public volatile int numDroppedPackets = 0;

  public EncoderDrainer(SurfaceVideoEncoder encoder, SharedMuxer muxer) {
    this(encoder, encoder.encoder, muxer);
  }

  public EncoderDrainer(MediaCodec codec, SharedMuxer muxer) {
    this(null, codec, muxer);
  }

  private EncoderDrainer(SurfaceVideoEncoder encoder, MediaCodec codec, SharedMuxer muxer) {
    this.encoder = encoder;
    this.codec = codec;
    this.muxer = muxer;
  }

  /**
   * Starts the encoder and the draining thread.
   *
   * @return false if the encoder could not be started
   */
  public boolean start() {
    try {
      codec.start();
    } catch (RuntimeException e) {
      Log.e(TAG, "Could not start the encoder", e);
      return false;
    }
    // stop reads this flag to decide whether to signal end of stream, so it is set only after
    // codec.start has succeeded.
    if (encoder != null) {
      encoder.started = true;
    }
    thread = new Thread(new Runnable() {
      @Override
      public void run() {
        drain();
      }
    }, "EncoderDrainer");
    thread.start();
    return true;
  }

  /**
   * Ends the stream (for the video encoder; other encoders get their end of stream from their
   * input), waits for its last packets and releases the encoder.
   */
  public void stop() {
    if (encoder != null && encoder.started) {
      codec.signalEndOfInputStream();
    }
    // The deadline is set after the end-of-stream signal, so drain keeps polling for up to two
    // seconds after that signal.
    stopDeadlineNs = System.nanoTime() + STOP_TIMEOUT_NS;
    try {
      thread.join();
    } catch (InterruptedException e) {
      Log.e(TAG, e.getMessage());
    }
    // After the join, the codec is stopped and released. trackStopped comes last, so the muxer is
    // stopped only after this track's final write.
    codec.stop();
    if (encoder != null) {
      encoder.release();
    } else {
      codec.release();
    }
    muxer.trackStopped();
  }

  private void drain() {
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    // track stays -1 until the output format arrives, and packets that come before it are counted
    // as dropped.
    int track = -1;
    while (true) {
      int index = codec.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);
      // The deadline is checked only when no buffer is ready, so buffers still coming out are
      // written even after it has passed. Other negative indices fall through, and the loop polls
      // again.
      if (index == MediaCodec.INFO_TRY_AGAIN_LATER && System.nanoTime() > stopDeadlineNs) {
        Log.e(TAG, "No end of stream from the encoder");
        return;
      } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        track = muxer.addTrack(codec.getOutputFormat());
      } else if (index >= 0) {
        // The codec's config data is in the track's format already.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
          ByteBuffer data = codec.getOutputBuffer(index);
          if (track < 0 || !muxer.writeSampleData(track, data, info)) {
            numDroppedPackets++;
          }
        }
        // The buffer goes back to the codec only after the write has returned, because data is the
        // codec's own output buffer.
        codec.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          return;
        }
      }
    }
  }
}
