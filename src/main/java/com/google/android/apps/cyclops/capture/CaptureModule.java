/*
 * Connects camera frames to the capture tracker and the camera recorder. onTextureCreated and
 * onTaskQueueAvailable supply the texture, camera metadata and GL queue that the later calls rely
 * on. startCapture starts recording and tracking. Each onFrameAvailable then turns the EKF
 * orientation into a camera rotation, may skip frames whose heading barely changed, and tracks and
 * records the rest. It asks the listener to stop on loop closure or recording failure.
 * prepareToStop and then stopCapture end the session and compare recorded with tracked frame
 * counts, with the capturing and preparingToStop flags guarded by this object's monitor.
 */
package com.google.android.apps.cyclops.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.os.AsyncTask;

import com.google.android.apps.cyclops.api.Capture;
import com.google.android.apps.cyclops.api.CaptureFactory;
import com.google.android.apps.cyclops.audio.AudioRecorderThread;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.processing.CaptureManager;
import com.google.android.apps.lightcycle.math.Matrix3x3d;
import com.google.android.apps.lightcycle.sensor.OrientationEKF;
import com.google.android.libraries.vision.opengl.Texture;
import com.google.common.base.Function;
import com.google.vr.ndk.base.DaydreamUtils;

public final class CaptureModule implements CameraProcessor {
  public static final Log.Tag TAG = new Log.Tag("CaptureModule");

  private float[] cameraPosition = {0.0f, 0.0f, 0.0f};
  private float[] cameraRotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
  private TrackerStats trackerStats = new TrackerStats();

  public final Capture capture = InstanceMap.get(CaptureFactory.class).createInstance();
  public final CameraRecorder cameraRecorder;
  public final MotionRateEstimator motionRateEstimator;
  public DevicePoseManager devicePoseManager = null;

  private boolean capturing = false;
  private boolean preparingToStop = false;
  private CameraProcessor.CameraMeta meta = null;
  private Texture inputTexture = null;
  public ShutterListener listener = null;
  public GlTaskQueue glTaskQueue = null;

  /**
   * The Float.MAX_VALUE sentinel makes the first heading differ by far more than 0.5 degrees, so
   * the first frame after startCapture is never skipped.
   */
  private double lastHeading = Float.MAX_VALUE;
  private int numSkippedFrames = 0;
  private boolean filterFramesByHeading;

  private CaptureModule(
      CameraRecorder cameraRecorder,
      MotionRateEstimator motionRateEstimator,
      boolean filterFramesByHeading) {
    this.cameraRecorder = cameraRecorder;
    this.motionRateEstimator = motionRateEstimator;
    this.filterFramesByHeading = filterFramesByHeading;
  }

  public CaptureModule(Context context) {
    this(new CameraRecorder(),
         new MotionRateEstimator(),
         DaydreamUtils.isDaydreamPhone(context));
  }

  /**
   * Starts audio and video recording and the capture.
   *
   * @return Always true.
   */
  public boolean startCapture(int rotationSenseFlags, boolean recordRoll) {
    motionRateEstimator.reset();
    if (cameraRecorder.audioRecorder != null) {
      AudioRecorderThread task = cameraRecorder.audioRecorder.task;
      task.isRecording = true;
      task.start();
    }
    if (cameraRecorder.videoRecorder != null) {
      cameraRecorder.videoRecorder.recording = true;
    }
    // meta is only set by onTextureCreated, so that callback must have run before a capture
    // starts.
    capture.setMetaData(meta.focalLength, meta.orientation,
                        meta.frontFacing, rotationSenseFlags, recordRoll);
    capture.startCapture();
    // The flags change only after capture.startCapture returns, so the synchronized
    // onFrameAvailable cannot track into a capture that has not started.
    synchronized (this) {
      capturing = true;
      numSkippedFrames = 0;
      lastHeading = Float.MAX_VALUE;
      return true;
    }
  }

  /**
   * Prepares Cyclops to stop capturing.
   *
   * <p>This method returns the number of recorded video frames.
   */
  public int prepareToStop() {
    synchronized (this) {
      preparingToStop = true;
    }
    // preparingToStop is set first under the lock so onFrameAvailable stops handing frames on; the
    // wait itself runs without holding the monitor.
    cameraRecorder.waitUntilReady();
    return cameraRecorder.videoRecorder == null ? 0 : cameraRecorder.videoRecorder.numRecordedFrames;
  }

  /**
   * Stops capturing and recording.
   *
   * <p>Valid only after {@link #prepareToStop()} has been called.
   *
   * @param resultFilePath Path of the capture result.
   * @param keepResourcesForNextCapture if true, the capture is reset instead of released so its
   * resources can be used for the next capture.
   * @return Whether the recorded video stream and the tracking information is consistent.
   */
  public boolean stopCapture(String resultFilePath, final boolean keepResourcesForNextCapture) {
    synchronized (this) {
      // A second call, or a call without a capture, does nothing and reports the streams as in
      // sync.
      if (!capturing) {
        return true;
      }
      capturing = false;
      preparingToStop = false;
    }

    CameraRecorder.RecordingSummary summary = cameraRecorder.stopRecording();
    int numTrackedFrames = capture.stopCapture(resultFilePath);

    // Reset or release runs on the GL task queue rather than the calling thread, so
    // onTaskQueueAvailable must have supplied the queue.
    glTaskQueue.enqueue(new Runnable() {
      @Override
      public void run() {
        if (keepResourcesForNextCapture)
          capture.reset();
        else
          capture.release();
      }
    });

    boolean synced = true;
    // For example, 120 recorded against 118 tracked frames returns false, and so do 120 and 120
    // with 3 dropped packets.
    if (summary.numRecordedFrames != numTrackedFrames) {
      Log.e(TAG,
          "Recorded video stream is out-of-sync with tracking\n" +
          summary.numRecordedFrames + " frames recorded with " +
          summary.numDroppedPackets + " packets dropped, but " +
          numTrackedFrames + " frames tracked");
      synced = false;
    } else if (summary.numDroppedPackets > 0) {
      Log.e(TAG,
          "Recorded video stream is out-of-sync with tracking\n" +
          summary.numRecordedFrames + " frames recorded with " +
          summary.numDroppedPackets + " packets dropped, but " +
          numTrackedFrames + " frames tracked");
      synced = false;
    }

    if (synced && this.numSkippedFrames > 0) {
      Log.i(TAG, numTrackedFrames + " frames tracked and " + this.numSkippedFrames +
          " frames skipped.");
    }

    return synced;
  }

  /**
   * Waits for the camera recorder while capturing.
   */
  @Override
  public synchronized void waitUntilReady() {
    // Once stopping has begun, prepareToStop does the waiting, so this call skips it.
    if (capturing && !preparingToStop) {
      cameraRecorder.waitUntilReady();
    }
  }

  @Override
  public synchronized void onFrameAvailable(float[] texMatrix, long timestampNs) {
    if (!capturing) {
      // Undesired callback.
      return;
    }
    if (preparingToStop) {
      // No new rendering through OpenGL after this.
      return;
    }

    // Build the 4x4 EKF rotation matrix and map it into the vision SfM frame.
    OrientationEKF ekf = devicePoseManager.ekf;
    Matrix3x3d so3SensorFromWorld = ekf.so3SensorFromWorld;
    // Writing element (row, col) at col * 4 + row lays the 3x3 out column-major, the layout
    // android.opengl.Matrix uses; for example, (0, 1) lands at index 4.
    for (int row = 0; row < 3; row++) {
      for (int col = 0; col < 3; col++) {
        ekf.rotationMatrix[col * 4 + row] = so3SensorFromWorld.get(row, col);
      }
    }
    // Clearing the translation slots and setting the last element to 1 leaves a pure rotation in
    // homogeneous form.
    ekf.rotationMatrix[3] = 0.0;
    ekf.rotationMatrix[7] = 0.0;
    ekf.rotationMatrix[11] = 0.0;
    ekf.rotationMatrix[12] = 0.0;
    ekf.rotationMatrix[13] = 0.0;
    ekf.rotationMatrix[14] = 0.0;
    ekf.rotationMatrix[15] = 1.0;
    for (int i = 0; i < 16; i++) {
      devicePoseManager.ekfMatrix[i] = (float) ekf.rotationMatrix[i];
    }
    Matrix.rotateM(devicePoseManager.ekfMatrix, 0, -90.0f, 1.0f, 0.0f, 0.0f);
    Matrix.multiplyMM(devicePoseManager.visionSfmMatrix, 0, devicePoseManager.imuToVisionSfm, 0,
        devicePoseManager.ekfMatrix, 0);
    // Roll comes from the absolute value of element 5; for example, 0.5 gives asin(0.5), which is
    // 30 degrees.
    devicePoseManager.recentRollInDegrees =
        Math.asin(Math.abs(devicePoseManager.visionSfmMatrix[5])) * 180.0 / Math.PI;

    // Copies the upper-left 3x3 of the column-major matrix, skipping indices 3, 7, 11 and 12 to
    // 15.
    cameraRotation[0] = devicePoseManager.visionSfmMatrix[0];
    cameraRotation[1] = devicePoseManager.visionSfmMatrix[1];
    cameraRotation[2] = devicePoseManager.visionSfmMatrix[2];
    cameraRotation[3] = devicePoseManager.visionSfmMatrix[4];
    cameraRotation[4] = devicePoseManager.visionSfmMatrix[5];
    cameraRotation[5] = devicePoseManager.visionSfmMatrix[6];
    cameraRotation[6] = devicePoseManager.visionSfmMatrix[8];
    cameraRotation[7] = devicePoseManager.visionSfmMatrix[9];
    cameraRotation[8] = devicePoseManager.visionSfmMatrix[10];

    boolean shouldSkipFrame = false;
    if (filterFramesByHeading) {
      // Skip frames whose heading barely changed since the last tracked frame.
      double headingX = ekf.so3SensorFromWorld.get(2, 0);
      double headingY = ekf.so3SensorFromWorld.get(2, 1);
      double newHeading;
      // When the horizontal part of the third row is shorter than 0.1, the heading is fixed at 0.
      // Otherwise, for example, headingX 1 and headingY 0 give -90 - 0, and adding 360 yields 270.
      if (Math.sqrt(headingX * headingX + headingY * headingY) < 0.1) {
        newHeading = 0.0;
      } else {
        newHeading = -90.0 - Math.atan2(headingY, headingX) / Math.PI * 180.0;
        if (newHeading < 0.0) {
          newHeading += 360.0;
        }
        if (newHeading >= 360.0) {
          newHeading -= 360.0;
        }
      }
      // lastHeading moves only on tracked frames, so slow turning builds up until it passes 0.5
      // degrees. Values near the wrap, such as 359.8 and 0.1, differ by 359.7 and are not skipped.
      if (Math.abs(newHeading - lastHeading) < 0.5) {
        shouldSkipFrame = true;
        numSkippedFrames++;
      } else {
        lastHeading = newHeading;
      }
    }

    if (!shouldSkipFrame) {

      boolean loop_closed =
          capture.trackTexture(cameraPosition, cameraRotation);
      capture.getTrackerStats(trackerStats);

      motionRateEstimator.addObservation(trackerStats);

      cameraRecorder.onFrameAvailable(texMatrix, timestampNs);
      if (listener != null) {
        // UNDEFINED means keep capturing; a recording failure below overrides a success from loop
        // closure.
        int error = StoppingStatus.UNDEFINED;
        if (loop_closed) {
          Log.d(TAG, "Loop is likely closed!");
          error = StoppingStatus.SUCCESS;
        }

        // Video must be recording without dropped packets; audio, if present, likewise.
        boolean videoFailed = cameraRecorder.videoRecorder == null
            || !cameraRecorder.videoRecorder.recording
            || cameraRecorder.videoRecorder.drainer.numDroppedPackets > 0;
        boolean audioFailed = cameraRecorder.audioRecorder != null
            && (!cameraRecorder.audioRecorder.task.isRecording
                || cameraRecorder.audioRecorder.drainer.numDroppedPackets > 0);
        if (audioFailed || videoFailed) {
          error = StoppingStatus.RECORDING_FAILURE;
          Log.e(TAG, "Recording error!");
        }

        final int completionStatus = error;
        if (completionStatus != StoppingStatus.UNDEFINED) {
          // The listener is called on a background thread rather than inside this synchronized
          // frame callback. It is called on every tracked frame for which the status is not
          // UNDEFINED.
          AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
              listener.stopCapture(
                  completionStatus);
            }
          });
        }
      }
    }
  }

  @Override
  public void onSurfaceChanged(int width, int height) {
    // Uses the texture and meta stored by onTextureCreated, which must therefore come first.
    capture.initialize(inputTexture,
        CaptureManager.processingScale(meta.width, meta.height));
  }

  @Override
  public void onTextureCreated(Texture texture, CameraProcessor.CameraMeta meta) {
    this.inputTexture = texture;
    this.meta = meta;
    cameraRecorder.onTextureCreated(texture, meta);

    // For example, a width of 1920 and a focalLength of 30 give 1920 * 30 / 36 = 1600 pixels.
    float focalLengthInPixels = meta.width * meta.focalLength / 36.0f;
    motionRateEstimator.setFocalLengthInPixels(focalLengthInPixels);
  }

  /** Passes the capture preview to the callback, on the GL task queue. */
  public void getPreview(final Function<Bitmap, Void> callback) {
    // capture.getPreview runs on the GL queue, and the callback is invoked on that same thread.
    glTaskQueue.enqueue(new Runnable() {
      @Override
      public void run() {
        callback.apply(capture.getPreview());
      }
    });
  }

  @Override
  public void onTaskQueueAvailable(GlTaskQueue glTaskQueue) {
    this.glTaskQueue = glTaskQueue;
    // The recorder shares this same queue for its own GL work.
    cameraRecorder.glTaskQueue = glTaskQueue;
  }
}
