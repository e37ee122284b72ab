package com.google.android.apps.cyclops.video;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.apps.cyclops.common.Log;

/**
 * VideoRecorder owns the SurfaceVideoEncoder + EncoderDrainer during a recording. Its handler
 * receives new frames for the recording and stops the recording.
 */
public final class VideoRecorder {

  // It is up to the one who creates the SurfaceVideoEncoder and EncoderDrainer to have the drainer
  // use the same encoder
  public final SurfaceVideoEncoder encoder;
  public final EncoderDrainer drainer;

  private Looper looper;

  // Handles messages received for this recorder
  public final RecordingHandler handler;

  // True if the recorder is currently recording
  public boolean recording = false;
  // The current number of frames recorded
  public int numRecordedFrames = 0;

  private static final Log.Tag TAG = new Log.Tag("VideoRecorder");

  /**
   * Each recorder gets its own looper thread; the handler processes frames and stop requests on it
   * in order.
   */
  private VideoRecorder(SurfaceVideoEncoder videoEncoder, EncoderDrainer encoderDrainer) {
    this.encoder = videoEncoder;
    this.drainer = encoderDrainer;
    HandlerThread handlerThread = new HandlerThread("VideoRecorderThread");
    handlerThread.start();
    looper = handlerThread.getLooper();
    handler = new RecordingHandler(this, looper);
  }

  /**
   * Creates a VideoRecorder after starting the encoderDrainer. It will return null if the drainer
   * fails to start. The drainer must use the given encoder.
   *
   * @return null on failure
   * @throws IllegalArgumentException if the drainer does not use the given encoder
   */
  public static VideoRecorder create(
      SurfaceVideoEncoder videoEncoder, EncoderDrainer encoderDrainer)
      throws IllegalArgumentException {

    // Compared by reference, so the drainer must hold this very encoder instance.
    if (encoderDrainer.encoder != videoEncoder) {
      throw new IllegalArgumentException(
          "The drainer does not use the same encoder as the " + "recorder");
    }

    boolean started = encoderDrainer.start();

    // If the drainer fails to start, no recorder and no handler thread are created.
    return started ? new VideoRecorder(videoEncoder, encoderDrainer) : null;
  }

  public void stopAndWaitForThread() {
    // Queued behind any pending frame or stop messages, so those are handled before the looper
    // quits.
    handler.sendMessage(handler.obtainMessage(RecordingHandler.MESSAGE_QUIT));
    try {
      // Blocks the caller until the handler thread exits; on interrupt it just logs and returns.
      looper.getThread().join();
    } catch (InterruptedException e) {
      Log.e(TAG, e.getMessage());
    }
  }
}
