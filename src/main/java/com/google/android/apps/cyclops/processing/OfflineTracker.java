/*
 * Replays a dataset's recorded video through a Capture tracker. track runs trackThread on a new
 * thread, blocks until it ends, and returns its result. trackThread makes an EGL surface current,
 * then decodes the video into a SyncedSurfaceTexture and loads gyro records. Each record is passed
 * with the current frame to trackTexture, with progress reported. Finally it stops the capture
 * into the internal folder. Every exit path releases what was acquired so far, in reverse order of
 * creation.
 */
package com.google.android.apps.cyclops.processing;

import android.view.Surface;

import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.video.VideoDecoder;
import com.google.android.libraries.vision.opengl.EglSurface;
import com.google.android.libraries.vision.opengl.SyncedSurfaceTexture;
import com.google.geo.lightfield.processing.ProgressCallback;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs offline tracking of video frames
 */
public final class OfflineTracker {
  private static Log.Tag TAG = new Log.Tag("OfflineTracker");

  private Dataset dataset;

  public OfflineTracker(Dataset dataset) {
    this.dataset = dataset;
  }

  /**
   * Runs offline tracking on the dataset's video on a separate thread and waits for it to finish.
   */
  public boolean track(final ProgressCallback progressCallback) {
    // Carries the worker's result back to the calling thread.
    final AtomicBoolean success = new AtomicBoolean(false);
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        success.set(trackThread(progressCallback));
      }
    });
    thread.start();
    try {
      // If interrupted while waiting, this logs and returns the flag as it stands, false unless
      // the worker already finished. The worker is not interrupted.
      thread.join();
    } catch (InterruptedException e) {
      Log.e(TAG, e.getMessage());
    }
    return success.get();
  }

  boolean trackThread(final ProgressCallback progressCallback) {
    EglSurface eglSurface = new EglSurface();
    // Made current on this worker thread before the SyncedSurfaceTexture is created.
    eglSurface.makeCurrent();
    int[] resolution = VideoDecoder.getVideoResolution(dataset.getVideoPath());
    int videoWidth = resolution[0];
    int videoHeight = resolution[1];
    SyncedSurfaceTexture syncedSurfaceTexture = new SyncedSurfaceTexture(videoWidth, videoHeight);
    Surface surface = new Surface(syncedSurfaceTexture.surfaceTexture);
    VideoDecoder decoder = new VideoDecoder(surface);
    // Decodes the first frame up front so the loop starts with one frame ready. If openFile fails,
    // decodeNextFrame is not called.
    if (!decoder.openFile(dataset.getVideoPath()) || !decoder.decodeNextFrame()) {
      Log.e(TAG, "Failed to open video file " + dataset.getVideoPath());
      decoder.release();
      syncedSurfaceTexture.release();
      eglSurface.release();
      return false;
    }

    // Each frame may take up to 10 seconds to arrive.
    int timeoutMs = 10000;
    if (!syncedSurfaceTexture.waitForUpdate(timeoutMs)) {
      Log.i(TAG, "Timeout waiting for first decoded image");
      decoder.release();
      syncedSurfaceTexture.release();
      eglSurface.release();
      return false;
    }

    Capture capture = InstanceMap.get(CaptureFactory.class).createInstance();
    // A null result means failure. Otherwise the array holds records of 12 floats each.
    float[] gyro = capture.loadGyro(dataset.getInternalFolder());
    if (gyro == null) {
      Log.e(TAG, "Failed to start the capture");
      capture.release();
      decoder.release();
      syncedSurfaceTexture.release();
      eglSurface.release();
      return false;
    }

    // For a 1920x1080 video the scale is 640/1920 ≈ 0.333. For 480x320 it is min(1, 1.333) = 1.
    capture.initialize(syncedSurfaceTexture.texture,
        CaptureManager.processingScale(
            decoder.getWidth(), decoder.getHeight()));
    capture.loadMetaData(dataset.getInternalFolder());
    capture.startCapture();
    boolean likelyLoopClosed = false;
    // Each record is 3 translation floats, then 9 rotation floats. Record i=2 spans indices 24–35:
    // translation 24–26, rotation 27–35.
    int size = 3 + 9;
    // Integer division drops a trailing partial record, so 30 floats give 2 records and the last 6
    // are ignored.
    for (int i = 0; i < gyro.length / size; ++i) {
      float[] translation = Arrays.copyOfRange(gyro, i * size, i * size + 3);
      float[] rotation = Arrays.copyOfRange(gyro, i * size + 3, i * size + 3 + 9);
      // Only the first true result is logged. The flag itself is not returned.
      if (capture.trackTexture(translation, rotation) && !likelyLoopClosed) {
        likelyLoopClosed = true;
        Log.i(TAG, "Loop is likely closed");
      }
      // With 100 records, progress goes 0.01, 0.02, … 1.0. If the stream ends early, it stops
      // below 1.
      progressCallback.setProgress((float) (i + 1) / (gyro.length / size));
      // Running out of frames still stops the capture and returns true. A timeout below returns
      // false without stopCapture.
      if (!decoder.decodeNextFrame()) {
        Log.i(TAG, "Reached the end of stream.");
        break;
      }
      if (!syncedSurfaceTexture.waitForUpdate(timeoutMs)) {
        Log.i(TAG, "Timeout waiting for next decoded image");
        capture.release();
        decoder.release();
        syncedSurfaceTexture.release();
        eglSurface.release();
        return false;
      }
    }

    capture.stopCapture(dataset.getInternalFolder());
    // Release native resources
    capture.release();
    decoder.release();
    syncedSurfaceTexture.release();
    eglSurface.release();
    return true;
  }
}
