package com.google.android.apps.cyclops.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the sound of a capture from the microphone.
 */
public final class AudioRecorder {
  private static final int SAMPLE_RATE_HZ = 44100;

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
