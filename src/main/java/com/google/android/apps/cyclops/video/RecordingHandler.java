package com.google.android.apps.cyclops.video;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.libraries.vision.opengl.EglSurface;

import java.lang.ref.WeakReference;

/**
 * RecordingHandler runs on the recorder's thread. It renders new frames into the encoder, stops
 * the drainer and quits the looper.
 */
public final class RecordingHandler extends Handler {

  public static final int MESSAGE_NEW_FRAME = 1;
  public static final int MESSAGE_STOP_AND_RELEASE = 2;
  public static final int MESSAGE_QUIT = 3;

  // Weak reference to the owning recorder
  private WeakReference<VideoRecorder> recorderRef;

  public RecordingHandler(VideoRecorder videoRecorder, Looper looper) {
    super(looper);
    // Weak so that queued messages do not keep a discarded recorder alive; messages arriving after
    // it is collected are ignored.
    recorderRef = new WeakReference<VideoRecorder>(videoRecorder);
  }

  @Override
  public void handleMessage(Message msg) {
    VideoRecorder recorder = recorderRef.get();
    if (recorder == null) {
      return;
    }

    switch (msg.what) {
      case MESSAGE_NEW_FRAME:
        {
          // We received a new frame to process
          long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
          float[] transform = (float[]) msg.obj;
          SurfaceVideoEncoder encoder = recorder.encoder;
          if (!encoder.started) {
            Log.e(
                SurfaceVideoEncoder.TAG,
                "Received a frame to process, but the encoder either hasn't started or has already stopped. This should not happen.");
            // The frame lock is released on this path too, so the frame sender is not left
            // waiting.
            encoder.frameLock.release();
            break;
          }
          // Request a sync frame every minIframeInterval frames
          if (encoder.config.minIframeInterval < encoder.config.frameRate
              && encoder.numFrames % encoder.config.minIframeInterval == 0) {
            encoder.encoder.setParameters(encoder.syncParams);
          }
          encoder.recordSurface.makeCurrent();
          encoder.renderer.render(transform);
          // Released right after rendering, before presenting and swapping.
          encoder.frameLock.release();
          EglSurface recordSurface = encoder.recordSurface;
          // Must precede eglSwapBuffers so the encoder tags the frame with this timestamp.
          EGLExt.eglPresentationTimeANDROID(
              recordSurface.display, recordSurface.eglSurface, timestamp);
          EGL14.eglSwapBuffers(recordSurface.display, recordSurface.eglSurface);
          encoder.numFrames++;
          break;
        }
      case MESSAGE_STOP_AND_RELEASE:
        recorder.drainer.stop();
        break;
      case MESSAGE_QUIT:
        // This is being sent by stopAndWaitForThread. It quits the looper which ends the thread.
        Looper.myLooper().quit();
        break;
      default:
        break;
    }
  }
}
