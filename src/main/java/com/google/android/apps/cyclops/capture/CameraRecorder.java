/*
 * Drives the video recording of a capture, and the sound recording when asked. onTextureCreated
 * stores the camera texture and frame size; glTaskQueue must also be set before prepareToRecord.
 * prepareToRecord builds a shared muxer, a surface encoder whose record surface is made on the GL
 * thread, and the sound recorder. onFrameAvailable then hands each frame to the recording thread,
 * paced by the encoder's frameLock, and stopRecording shuts everything down and reports the
 * counts.
 */
package com.google.android.apps.cyclops.capture;

import android.os.Message;

import com.google.android.apps.cyclops.audio.AudioRecorder;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.video.EncoderDrainer;
import com.google.android.apps.cyclops.video.RecordingHandler;
import com.google.android.apps.cyclops.video.SurfaceVideoEncoder;
import com.google.android.apps.cyclops.video.VideoRecorder;
import com.google.android.libraries.vision.opengl.Texture;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Records the camera frames of a capture into the dataset's video, with the sound when asked,
 * while the capture module tracks them.
 */
public final class CameraRecorder {
  private static final Log.Tag TAG = new Log.Tag("CameraRecorder");
  /**
   * 16 Mbit/s at 30 frames per second averages about 533,000 bits per frame.
   */
  private static final int BIT_RATE = 16000000;
  private static final int FRAME_RATE = 30;
  private static final int MIN_IFRAME_INTERVAL = 15;

  /** What a recording gave: the frames sent to the encoder and the packets it lost. */
  public static final class RecordingSummary {
    public int numRecordedFrames;
    public int numDroppedPackets;
  }

  /** Non-null from prepareToRecord until stopRecording. */
  public VideoRecorder videoRecorder = null;
  /** Non-null from prepareToRecord, when sound is recorded, until stopRecording. */
  public AudioRecorder audioRecorder = null;
  public GlTaskQueue glTaskQueue = null;
  private Texture cameraTexture = null;
  private CameraProcessor.CameraMeta meta = null;

  /** Keeps the camera texture and frame size that the recording is made from. */
  public void onTextureCreated(Texture texture, CameraProcessor.CameraMeta meta) {
    this.cameraTexture = texture;
    this.meta = meta;
  }

  /**
   * Sets up the video encoder (and the sound's, when audioEnabled) writing to videoPath, and
   * starts them; frames are recorded once the capture module sets recording.
   *
   * @return false if the recording can't be made
   */
  public boolean prepareToRecord(boolean audioEnabled, String videoPath) {
    if (meta == null || glTaskQueue == null) {
      Log.e(TAG, "The camera texture is not ready");
      return false;
    }
    try {
      EncoderDrainer.SharedMuxer muxer = new EncoderDrainer.SharedMuxer(videoPath,
          audioEnabled ? 2 : 1);
      SurfaceVideoEncoder.Config config = new SurfaceVideoEncoder.Config();
      config.width = meta.width;
      config.height = meta.height;
      config.bitRate = BIT_RATE;
      config.frameRate = FRAME_RATE;
      config.minIframeInterval = MIN_IFRAME_INTERVAL;
      final SurfaceVideoEncoder encoder = new SurfaceVideoEncoder(config);
      // The record surface shares the GL thread's context, which holds the camera texture.
      final CountDownLatch latch = new CountDownLatch(1);
      glTaskQueue.enqueue(new Runnable() {
        @Override
        public void run() {
          try {
            encoder.createRecordSurface(cameraTexture);
          } finally {
            latch.countDown();
          }
        }
      });
      // Blocks the caller until the GL thread has run the task; the countDown in finally releases
      // it even if createRecordSurface throws.
      latch.await();
      // A null surface means the GL task could not create one, so the recording is abandoned.
      if (encoder.recordSurface == null) {
        encoder.release();
        return false;
      }
      if (audioEnabled) {
        // The sound recorder is made before the video recorder, so a failure here needs only the
        // video encoder released.
        audioRecorder = AudioRecorder.create(muxer);
        if (audioRecorder == null) {
          Log.e(TAG, "Could not record the sound");
          encoder.release();
          return false;
        }
      }
      videoRecorder = VideoRecorder.create(encoder, new EncoderDrainer(encoder, muxer));
      if (videoRecorder == null) {
        Log.e(TAG, "Could not start the video encoder");
        encoder.release();
        // The sound recorder already exists here, so its thread is run to an end and its drainer
        // stopped.
        stopAudio();
        return false;
      }
      return true;
    } catch (IOException | InterruptedException | RuntimeException e) {
      Log.e(TAG, "Could not prepare the recording", e);
      return false;
    }
  }

  /** Waits until the last frame sent has been rendered into the encoder. */
  public void waitUntilReady() {
    if (videoRecorder != null) {
      // Taking the lock and returning it at once waits for any frame still held by the recording
      // thread, without keeping the lock.
      videoRecorder.encoder.frameLock.acquireUninterruptibly();
      videoRecorder.encoder.frameLock.release();
    }
  }

  /** Sends the current camera frame to the recording thread while recording. */
  public void onFrameAvailable(float[] texMatrix, long timestampNs) {
    if (videoRecorder == null || !videoRecorder.recording) {
      return;
    }
    // Released by the recording thread once the frame is in the encoder.
    videoRecorder.encoder.frameLock.acquireUninterruptibly();
    RecordingHandler handler = videoRecorder.handler;
    // The 64-bit timestamp travels in the message's two int arguments, the high half in arg1 and
    // the low half in arg2; for example, 0x0000000100000005 ns is sent as 1 and 5. A copy of the
    // matrix is sent, so later changes to the caller's array do not reach the queued frame.
    Message message = handler.obtainMessage(RecordingHandler.MESSAGE_NEW_FRAME,
        (int) (timestampNs >> 32), (int) timestampNs, texMatrix.clone());
    handler.sendMessage(message);
    // Counted when the frame is sent rather than when it is encoded; this is the frame count that
    // stopRecording reports.
    videoRecorder.numRecordedFrames++;
  }

  /** Ends the recording, finishes the video file and says how many frames it holds. */
  public RecordingSummary stopRecording() {
    RecordingSummary summary = new RecordingSummary();
    if (videoRecorder != null) {
      // Cleared first, so onFrameAvailable stops sending frames before the stop message is queued.
      videoRecorder.recording = false;
      RecordingHandler handler = videoRecorder.handler;
      handler.sendMessage(handler.obtainMessage(RecordingHandler.MESSAGE_STOP_AND_RELEASE));
      videoRecorder.stopAndWaitForThread();
      // The counts are read only after stopAndWaitForThread has returned.
      summary.numRecordedFrames = videoRecorder.numRecordedFrames;
      summary.numDroppedPackets = videoRecorder.drainer.numDroppedPackets;
      videoRecorder = null;
    }
    if (audioRecorder != null) {
      // The drainer is read before stopAudio, because stopAudio sets audioRecorder to null.
      EncoderDrainer audioDrainer = audioRecorder.drainer;
      stopAudio();
      summary.numDroppedPackets += audioDrainer.numDroppedPackets;
    }
    return summary;
  }

  private void stopAudio() {
    if (audioRecorder == null) {
      return;
    }
    // Clearing the flag ends the thread's loop, after which it queues the end of the sound's
    // stream.
    audioRecorder.task.isRecording = false;
    // A task that never ran is run now, so it ends the sound's stream.
    if (audioRecorder.task.getState() == Thread.State.NEW) {
      audioRecorder.task.start();
    }
    try {
      // Waits until the end-of-stream buffer is queued and the microphone is released, and only
      // then stops the drainer.
      audioRecorder.task.join();
    } catch (InterruptedException e) {
      Log.e(TAG, e.getMessage());
    }
    audioRecorder.drainer.stop();
    audioRecorder = null;
  }
}
