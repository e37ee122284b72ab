/*
 * Runs the microphone-to-encoder loop on its own thread. While isRecording is set, it takes an
 * encoder input buffer, fills it with one microphone read and queues it with a microsecond time
 * taken from System.nanoTime. Once the flag clears, it stops the microphone and queues an empty
 * end-of-stream buffer so the encoder can finish. The microphone is released however the loop
 * ends.
 */
package com.google.android.apps.cyclops.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;

import com.google.android.apps.cyclops.common.Log;

import java.nio.ByteBuffer;

/**
 * Reads the microphone while isRecording is set and feeds the sound to its encoder, with the
 * time of each buffer; then ends the encoder's stream and releases the microphone.
 */
public final class AudioRecorderThread extends Thread {
  private static final Log.Tag TAG = new Log.Tag("AudioRecorderThread");
  private static final long DEQUEUE_TIMEOUT_US = 10000;

  private final AudioRecord audioRecord;
  private final MediaCodec encoder;
  /** Set before start; clearing it ends the recording. */
  public volatile boolean isRecording = false;

  public AudioRecorderThread(AudioRecord audioRecord, MediaCodec encoder) {
    super("AudioRecorderThread");
    this.audioRecord = audioRecord;
    this.encoder = encoder;
  }

  @Override
  public void run() {
    try {
      audioRecord.startRecording();
      while (isRecording) {
        int index = encoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
        if (index < 0) {
          // No input buffer came free within 10 ms; the loop checks the flag again and retries.
          continue;
        }
        ByteBuffer buffer = encoder.getInputBuffer(index);
        buffer.clear();
        int size = audioRecord.read(buffer, buffer.remaining());
        // A negative read result is queued as an empty buffer; dividing nanoseconds by 1000 gives
        // the microseconds that MediaCodec expects.
        encoder.queueInputBuffer(index, 0, Math.max(size, 0), System.nanoTime() / 1000, 0);
      }
      audioRecord.stop();
      int index;
      while ((index = encoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US)) < 0) {
        // Waits for a buffer to carry the end of the stream.
      }
      encoder.queueInputBuffer(
          index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    } catch (RuntimeException e) {
      Log.e(TAG, "Sound recording failed", e);
      isRecording = false;
    } finally {
      audioRecord.release();
    }
  }
}
