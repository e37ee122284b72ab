/*
 * Wires the camera, GL preview and motion sensors for a capture screen and drives recording
 * through them. onInflate builds a GL view whose CameraRenderer feeds frames to the preview
 * renderer, capture module and UI controls, and adds tap-to-focus. setActive, onResume and onPause
 * open or close sensors asynchronously, and sensorOpenLatch makes a close wait for a pending open.
 * The opener reports back through onSensorOpenComplete, which hands the camera preview and pose
 * manager to the renderer and capture module. startCapture and stopCapture then use those objects
 * on background threads, and stopCapture reports the preview before the slower stop work.
 */
package com.google.android.apps.cyclops.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.focusindicator.FocusIndicatorAnimatorListener;
import com.google.android.apps.cyclops.focusindicator.FocusIndicatorRingView;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.common.base.Function;
import com.google.common.base.Verify;
import com.google.vr.cyclops.R;

import java.util.concurrent.CountDownLatch;

/**
 * All three listener roles are served by one object, so sensor, shutter and fragment callbacks
 * share the fields below.
 */
public final class CaptureResourceManager implements FragmentResourceManager,
    SensorOpener.SensorOpenerListener, ShutterListener.ShutterListenerResourceDelegate {
  public final PreviewRenderer previewRenderer = new PreviewRenderer();
  public final Activity activity;
  public final UIControls uiControls;
  public final Settings settings;
  /** UI view for capture mode rendering. */
  private CaptureGLSurfaceView captureView = null;
  /**
   * Stays null in landscape mode and before onInflate, which is why closeSensors checks it.
   */
  private CameraRenderer cameraRenderer = null;
  public final CaptureModel captureModel;
  public final SensorOpener sensorOpener;
  public final CaptureModule captureModule;
  /** Countdown for whether sensors have been opened. Non-null while an open is pending. */
  public CountDownLatch sensorOpenLatch = null;

  /**
   * Builds the production capture module, sensor manager and settings from the activity.
   */
  public CaptureResourceManager(Activity activity, CaptureModel captureModel, UIControls uiControls) {
    this(activity, captureModel, uiControls, new CaptureModule(activity),
        new SensorManager(activity), new Settings(activity));
  }

  private CaptureResourceManager(Activity activity, CaptureModel captureModel, UIControls uiControls,
      CaptureModule captureModule, SensorOpener sensorOpener, Settings settings) {
    this.activity = activity;
    this.captureModel = captureModel;
    this.uiControls = uiControls;
    this.captureModule = captureModule;
    this.sensorOpener = sensorOpener;
    // Registers this object so the opener's results arrive in onSensorOpenComplete.
    sensorOpener.setListener(this);
    this.settings = settings;
  }

  @Override
  public void onInflate(View view) {
    // Throws if the model has not been initialized, so the model must be set up before inflation.
    Verify.verify(captureModel.initialized);

    // Landscape mode gets no GL view or renderer; sensors are closed and every later view call is
    // skipped.
    if (captureModel.isLandscapeMode()) {
      setActive(false);
      return;
    }

    captureView = (CaptureGLSurfaceView) view.findViewById(R.id.capture_view);
    cameraRenderer = new CameraRenderer(captureView);

    // GLSurfaceView needs the client version set before setRenderer, so this must stay above that
    // call.
    captureView.setEGLContextClientVersion(2);
    cameraRenderer.addCameraProcessor(previewRenderer);
    cameraRenderer.addCameraProcessor(captureModule);
    cameraRenderer.addCameraProcessor(uiControls);
    captureView.cameraRenderer = cameraRenderer;
    // The EGL context is released on pause and rebuilt when the view resumes.
    captureView.setPreserveEGLContextOnPause(false);
    captureView.setRenderer(cameraRenderer);

    // Rendering only when there's new frames from the camera.
    captureView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    captureView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only a finger-up acts, and only when the preview supports autofocus and no capture is
        // running; every touch is consumed either way.
        if (event.getAction() == MotionEvent.ACTION_UP
            && sensorOpener.getCameraPreview() != null
            && sensorOpener.getCameraPreview().supportsAutoFocus()
            && !captureModel.isCapturing()) {
          // Taps on the shutter panel don't trigger focus.
          View lowerPanel = view.findViewById(R.id.shutter_layout);
          // Lifting the finger below the top of the shutter panel, with y growing downward, ends
          // here without focusing.
          if (event.getY(0) > lowerPanel.getTop()) {
            return true;
          }

          FocusIndicatorRingView ringView = (FocusIndicatorRingView) view.findViewById(
              R.id.capture_focus_indicator);
          // Both drawers start transparent so the scan animation begins from hidden.
          ringView.splashDrawer.setOpacity(0.0F);
          ringView.ringDrawer.setOpacity(0.0F);
          ringView.invalidate();
          float touchX = event.getX(0);
          float touchY = event.getY(0);
          // Centers the ring on the touch, e.g. a 100-pixel ring at x 300 gets x 250.
          ringView.setX(touchX - ringView.getWidth() / 2);
          ringView.setY(touchY - ringView.getHeight() / 2);
          FocusIndicatorAnimatorListener animatorListener = new FocusIndicatorAnimatorListener(ringView);
          FocusIndicatorAnimatorListener.provideActiveFocusScanAnimator(
              activity, animatorListener, ringView.ringDrawer).start();

          float rawX = event.getX(0);
          float rawY = event.getY(0);
          // The touch is mapped from view pixels into camera coordinates through the viewport the
          // preview fills for the current frame size and orientation.
          RectF viewport = PreviewRenderer.computeFullViewport(previewRenderer.viewportWidth,
              previewRenderer.viewportHeight, previewRenderer.meta.width,
              previewRenderer.meta.height, previewRenderer.meta.orientation);
          CameraCoordinateTransformer transformer = new CameraCoordinateTransformer(viewport,
              previewRenderer.meta.orientation);
          float[] touchPoint = new float[] {rawX, rawY};
          float[] transformed = new float[2];
          transformer.previewToCameraMatrix.mapPoints(transformed, touchPoint);
          sensorOpener.getCameraPreview().triggerFocus(transformed[0], transformed[1]);
          return true;
        }
        return true;
      }
    });
    // Reopens sensors when the model was already active before this inflation.
    if (captureModel.active) {
      setActive(true);
    }
  }

  @Override
  public void setShutterListener(ShutterListener listener) {
    // The capture module holds the listener, so shutter events come from it rather than from this
    // object.
    captureModule.listener = listener;
  }

  @Override
  public void onSensorOpenComplete(final boolean success) {
    // On success the latch is released by the runnable passed to openAsync, not here.
    if (success && !captureModel.isLandscapeMode() && captureModel.state != FragmentState.PAUSED) {
      final boolean isRTL = activity.getResources().getConfiguration().getLayoutDirection()
          == View.LAYOUT_DIRECTION_RTL;
      // The view controller is built on the UI thread and landscape mode is checked again there.
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (!captureModel.isLandscapeMode()) {
            uiControls.captureController =
                new SensorCaptureUIController(
                    uiControls.rootView,
                    sensorOpener.getDevicePoseManager(),
                    captureModule.motionRateEstimator,
                    captureModule.capture,
                    isRTL);
          }
        }
      });

      cameraRenderer.setCameraPreview(sensorOpener.getCameraPreview());

      captureModule.devicePoseManager = sensorOpener.getDevicePoseManager();
    } else {
      if (!success) {
        captureModel.reportError(
            CaptureModel.CAMERA);
      }
      // Releases a pending latch on failure or when the open arrives paused or in landscape mode,
      // so closeSensors does not wait forever.
      sensorOpenLatch.countDown();
    }
  }

  /**
   * Synchronized with openSensors; waits for any pending open to finish before closing, so an open
   * does not complete after the close.
   */
  private synchronized void closeSensors() {
    if (sensorOpenLatch != null) {
      try {
        sensorOpenLatch.await();
      } catch (InterruptedException e) {
        // An interrupt is only printed and the close goes ahead.
        e.printStackTrace();
      }
      // Clearing the latch lets the next openSensors start a new open.
      sensorOpenLatch = null;
    }
    sensorOpener.closeAsync();
    captureModel.setSensorsOpen(false);
    if (cameraRenderer != null) {
      cameraRenderer.reset();
    }
  }

  @Override
  public void onResume() {
    if (!captureModel.isLandscapeMode()) {
      captureView.onResume();
    }
    if (captureModel.active) {
      setActive(true);
    }
  }

  @Override
  public void onPause() {
    if (!captureModel.isLandscapeMode()) {
      captureView.onPause();
    }
    // Sensors are closed on every pause, whether or not the model is active.
    setActive(false);
  }

  @Override
  public void setActive(boolean active) {
    if (active) {
      openSensors();
    } else {
      closeSensors();
    }
  }

  @Override
  public void startCapture(final Function<Boolean, Void> started, final Dataset dataset) {
    // Runs off the calling thread because it blocks on a latch until capture mode is entered.
    AsyncTask.execute(new Runnable() {
      public void run() {
        // Audio recording follows the selected state of the mic button.
        boolean audioEnabled = uiControls.micControls.audioButton.isSelected();
        String videoPath = dataset.getVideoPath();
        boolean success;
        // The pose manager is set only by a successful sensor open, so starting before that
        // reports failure.
        if (captureModule.devicePoseManager == null) {
          Log.e(CaptureModule.TAG, "No devicePoseManger");
          success = false;
        } else {
          success = captureModule.cameraRecorder.prepareToRecord(audioEnabled, videoPath);
        }
        if (!success) {
          started.apply(false);
          return;
        }
        // Waits until the camera preview signals that it is in capture mode before capture starts.
        final CountDownLatch latch = new CountDownLatch(1);
        sensorOpener.getCameraPreview().enterCaptureMode(settings.lockExposure(), new Runnable() {
          @Override
          public void run() {
            latch.countDown();
          }
        });
        try {
          latch.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Display rotation constants run 0 to 3, so multiplying by 90 gives degrees, e.g. 3
        // becomes 270.
        captureModule.startCapture(
            activity.getWindowManager().getDefaultDisplay().getRotation() * 90,
            settings.lockExposure());
        started.apply(true);
      }
    });
  }

  @Override
  public int stopCapture(
      final Function<StoppingStatus, Void> previewReady, final Function<StoppingStatus, Void> stopped, final Dataset dataset,
      int videoStatus) {
    // A zero from prepareToStop replaces the caller's status with RESET.
    if (this.captureModule.prepareToStop() == 0) {
      videoStatus = StoppingStatus.RESET;
    }
    // Pending processor work finishes before the camera leaves capture mode.
    cameraRenderer.waitForProcessors();

    sensorOpener.getCameraPreview().exitCaptureMode();

    final int resultStatus = videoStatus;
    final Function<Bitmap, Void> callback = new Function<Bitmap, Void>() {
      @Override
      public Void apply(Bitmap bitmap) {
        // previewReady is told the status before the slower stop work runs.
        final StoppingStatus status = new StoppingStatus();
        status.status = resultStatus;
        status.preview = bitmap;
        if (previewReady != null) {
          previewReady.apply(status);
        }
        AsyncTask.execute(new Runnable() {
          @Override
          public void run() {
            // Only SUCCESS keeps the recording; other statuses pass an empty folder and a true
            // second argument.
            boolean success = status.status
                == StoppingStatus.SUCCESS;
            boolean tracked = captureModule.stopCapture(success ? dataset.getInternalFolder() : "",
                !success);
            // Sensor events are written only for a successful capture with that setting enabled.
            if (success && settings.writeSensorEvents()) {
              sensorOpener.getDevicePoseManager().writeSensorEventsProto(
                  dataset.getSensorEventsPath());
            }
            // stopped receives the same status object previewReady saw, now with the tracking
            // result.
            status.trackingSynchronized = tracked;
            if (stopped != null) {
              stopped.apply(status);
            }
          }
        });
        return null;
      }
    };
    // On success the callback gets the preview on the GL task queue, after pending GL work;
    // otherwise it runs at once on this thread, without a preview.
    if (videoStatus == StoppingStatus.SUCCESS) {
      captureModule.getPreview(callback);
    } else {
      callback.apply(null);
    }
    // Returns the status actually used, which can differ from the argument.
    return videoStatus;
  }

  /**
   * Starts an open only outside landscape mode when sensors are closed and no open is pending, so
   * repeated calls do nothing.
   */
  private synchronized void openSensors() {
    if (!captureModel.isLandscapeMode() && !captureModel.sensorsOpen
        && sensorOpenLatch == null) {
      // The latch is set before openAsync, so a close that arrives meanwhile waits on it.
      sensorOpenLatch = new CountDownLatch(1);
      // The runnable keeps this latch even after closeSensors clears the field.
      final CountDownLatch latch = sensorOpenLatch;
      captureModel.setSensorsOpen(false);
      sensorOpener.openAsync(new Runnable() {
        @Override
        public void run() {
          // Set before countDown so a thread released from closeSensors sees sensors marked open.
          // Skipped when the latch was already released, since a close may have run meanwhile.
          if (latch.getCount() > 0) {
            captureModel.setSensorsOpen(true);
          }
          latch.countDown();
        }
      });
    }
  }
}
