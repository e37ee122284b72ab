/*
 * Builds the sound side of a recording. create checks the microphone's minimum buffer size,
 * configures a mono 44.1 kHz AAC-LC encoder at 64 kbit/s, opens a matching AudioRecord and starts
 * an EncoderDrainer that feeds the shared muxer. The result pairs a reading thread, not yet
 * started, with that drainer, and the owner starts and stops both. isAudioAvailable runs the same
 * microphone setup only to test whether it succeeds.
 */
package com.google.android.apps.cyclops.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.google.android.apps.cyclops.video.EncoderDrainer;

import java.io.IOException;

/**
 * Records the sound of a capture from the microphone.
 */
public final class AudioRecorder {
  private static final int SAMPLE_RATE_HZ = 44100;

  /** Reads the microphone into the encoder. */
  public final AudioRecorderThread task;
  /** Moves the encoded sound into the recording's muxer. */
  public final EncoderDrainer drainer;

  private AudioRecorder(AudioRecorderThread task, EncoderDrainer drainer) {
    this.task = task;
    this.drainer = drainer;
  }

  /**
   * Sets up the microphone and an AAC encoder whose packets go into the muxer, and starts the
   * encoder; the task starts reading when the capture starts.
   *
   * @return null on failure
   */
  public static AudioRecorder create(EncoderDrainer.SharedMuxer muxer) {
    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    // A zero or negative size is the platform's error result for an unsupported configuration, so
    // no recorder is attempted.
    if (bufferSize <= 0) {
      return null;
    }
    try {
      MediaFormat format = MediaFormat.createAudioFormat(
          MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE_HZ, 1);
      format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
      // The encoder's input size is set to the microphone buffer size, so one read fits in one
      // input buffer.
      format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
      MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
      encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_HZ,
          AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
      EncoderDrainer drainer = new EncoderDrainer(encoder, muxer);
      // On either failure, both the microphone and the encoder are released before returning null.
      if (record.getState() != AudioRecord.STATE_INITIALIZED || !drainer.start()) {
        record.release();
        encoder.release();
        return null;
      }
      // The thread is created but not started; starting it is left to the caller.
      return new AudioRecorder(new AudioRecorderThread(record, encoder), drainer);
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  /**
   * Returns true if the microphone can be opened for recording: a recorder is set up and released
   * again at once.
   */
  public static boolean isAudioAvailable() {
    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    if (bufferSize <= 0) {
      return false;
    }
    AudioRecord record = null;
    try {
      record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_HZ,
          AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
      return record.getState() == AudioRecord.STATE_INITIALIZED;
    } catch (RuntimeException e) {
      return false;
    } finally {
      if (record != null) {
        record.release();
      }
    }
  }
}
