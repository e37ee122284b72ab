/*
 * Drives the capture screen's UI from the states that CaptureModel reports. INFLATED must arrive
 * first: it wires the shutter, reset and refresh buttons, checks external storage, and creates the
 * animations and mic controls that later states use. While capturing, each camera frame posts a
 * runnable to the main thread. That runnable polls captureController and turns its failure or
 * completion codes into stop requests. Every stop request goes through notifyStopCapture, which
 * fills UiStats before telling the listener.
 */
package com.google.android.apps.cyclops.capture;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.cyclops.settings.Settings;
import com.google.common.base.Verify;
import com.google.vr.cyclops.R;

import java.io.File;

/**
 * The UIControls class provides the user interface for capture.
 */
public final class UIControls extends CameraProcessorAdapter implements CaptureModel.Listener {
  /**
   * A data object containing metrics from the UI.
   */
  public static final class UiStats {
    public long captureTimeMs;
    public long compositionTimeMs;
    public float angleDegrees;
    public boolean hadWarnings;
    public boolean withSound;
  }

  // Tells UI controls to update frame from the main thread.
  private Handler handler = new Handler(Looper.getMainLooper());

  // Runnable that actually does the UI update.
  private Runnable updateMessage = new Runnable() {
    @Override
    public final void run() {
      // This runs on the main looper, so capturing is checked again here because it may have
      // changed between the post and this run.
      if (capturing && captureController != null) {
        int status = captureController.update();

        // Any status not matched below leaves capture running, and with no listener the status is
        // dropped.
        if (listener != null) {
          if (status == CaptureUIController.FAILURE_TOO_MUCH_TILT
              || status == CaptureUIController.FAILURE_TOO_MUCH_ROLL) {
            notifyStopCapture(StoppingStatus.TILT_OR_ROLL);
          } else if (status == CaptureUIController.FAILURE_BACKTRACKING) {
            notifyStopCapture(StoppingStatus.BACKTRACKING);
          } else if (status == CaptureUIController.FAILURE_TOO_FAST) {
            notifyStopCapture(StoppingStatus.TOO_FAST);
          } else if (status == CaptureUIController.COMPLETE) {
            notifyStopCapture(StoppingStatus.SUCCESS);
          }
        }
      }
    }
  };

  /**
   * Partly filled when CAPTURING is entered (composition time) and completed by populateStats just
   * before each stop request.
   */
  public final UiStats stats;

  // Whether capture is in progress.
  public boolean capturing = false;
  // The listener receiving capture commands.
  public ShutterListener listener = null;
  // Interface to start recording from.
  public CaptureUIController captureController = null;

  // Main UI elements.
  public View rootView = null;
  public MicControls micControls = null;
  public Button shutterButton = null;

  // Animations for particular UI states.
  private IntroAnimation introAnimation = null;
  private ErrorAnimation errorAnimation = null;
  private OnboardingOverlay onboarding = null;

  // Time started composing the UI, used to report composition time.
  private long compositionTimeStartMs = 0;
  // Time started currently capture, used for reporting capture time.
  public long captureTimeStartMs = 0;

  public UIControls() {
    stats = new UiStats();
  }

  @Override
  public final void onStateChanged(
      CaptureModel model, FragmentState previousState, FragmentState state) {
    // Landscape mode gets no UI changes at all.
    if (state == FragmentState.LANDSCAPE) {
      return;
    }
    if (state == FragmentState.INFLATED) {
      Verify.verifyNotNull(rootView);
      View root = rootView;

      // Check storage before registering event handlers.
      StorageMonitor monitor = new StorageMonitor();
      rootView = root;

      Context context = root.getContext();

      // Set up animations.
      introAnimation = new IntroAnimation(root);
      errorAnimation = new ErrorAnimation(root);
      onboarding = new OnboardingOverlay(root);

      // The mic is separate from other animations.
      micControls = new MicControls(root, new Settings(context));

      // Register event handlers.
      shutterButton = (Button) root.findViewById(R.id.shutter_button);
      shutterButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // The shutter toggles: a tap while capturing ends the capture as a success.
              if (capturing) {
                notifyStopCapture(StoppingStatus.SUCCESS);
              } else {
                if (listener != null && !listener.isProcessingEvent()) {
                  // The shutter stays unclickable until CAPTURING, RESUMING or disable() makes it
                  // clickable again, which stops a second start request. The capture timer starts
                  // at the tap.
                  shutterButton.setClickable(false);
                  captureTimeStartMs = getTimeMs();
                  listener.startCapture();
                }
              }
            }
          });
      root.findViewById(R.id.reset_button)
          .setOnClickListener(
              (View.OnClickListener) v -> notifyStopCapture(StoppingStatus.RESET));
      root.findViewById(R.id.refresh_button)
          .setOnClickListener(
              (View.OnClickListener) v -> notifyStopCapture(StoppingStatus.RESET));
      // Check storage status.
      View shutter = root.findViewById(R.id.shutter_button);
      TextView progress = (TextView) root.findViewById(R.id.storage_msg);
      // Zero means storage is usable; any other value is the string resource shown to the user.
      int resultText = 0;
      if (!monitor.externalStorageAvailable) {
        resultText = R.string.error_sdcard_not_available;
      } else if (!monitor.externalStorageWriteable) {
        resultText = R.string.error_sdcard_not_writable;
      } else {
        // Free space on external storage, in MB.
        long availableMb;
        if (!monitor.externalStorageAvailable) {
          availableMb = 0;
        } else {
          File externalStorageDirectory = Environment.getExternalStorageDirectory();
          StatFs fs = new StatFs(externalStorageDirectory.getAbsolutePath());
          long availableBlocks = fs.getAvailableBlocksLong();
          // The byte count is divided down to whole megabytes by truncation. For example,
          // 4096-byte blocks × 51200 free blocks = 209715200 bytes / 1048576 = 200 MB, which
          // passes the check below.
          availableMb = fs.getBlockSizeLong() * availableBlocks / 1048576L;
        }
        // The check is strictly below 100, so exactly 100 MB free is accepted.
        if (availableMb < 100) {
          resultText = R.string.error_not_enough_space;
        }
      }
      if (resultText == 0) {
        progress.setVisibility(View.GONE);
        shutter.setAlpha(1.0f);
        shutter.setEnabled(true);
      } else {
        progress.setText(resultText);
        progress.setVisibility(View.VISIBLE);
        // When storage is unusable, the shutter is dimmed to half opacity and disabled, so capture
        // cannot start.
        shutter.setAlpha(0.5f);
        shutter.setEnabled(false);
      }

      // Set idle UI.
      compositionTimeStartMs = getTimeMs();
      // Idle setup: the intro animation is reset to its initial state only when the fragment is
      // active and sensors are not yet open; otherwise the UI is just disabled.
      if (model.active && !model.sensorsOpen) {
        prepareForAnimations();
      } else {
        disable();
      }
    } else if (state == FragmentState.RESUMING) {
      // On resume, the shutter is made clickable again and audio availability is tested again. The
      // audio button is then either dimmed and locked, or restored to the saved sound setting.
      shutterButton.setClickable(true);
      micControls.capturing = false;
      boolean wasSelected = micControls.audioButton.isSelected();
      if (!micControls.audioTest.run()) {
        // Audio is unavailable: dim and disable the audio button.
        micControls.audioButton.getBackground().setAlpha(64);
        micControls.audioButton.setEnabled(false);
        micControls.audioButton.setClickable(false);
        micControls.audioButton.setSelected(false);
      } else {
        micControls.audioButton.getBackground().setAlpha(255);
        micControls.audioButton.setEnabled(true);
        micControls.audioButton.setClickable(true);
        micControls.audioButton.setSelected(micControls.settings.captureSound());
      }
      // audioStateUpdated is called only when the selection actually changed, so an unchanged
      // setting triggers nothing.
      if (wasSelected != micControls.audioButton.isSelected()) {
        micControls.audioStateUpdated();
      }
    } else if (state == FragmentState.PAUSED) {
      prepareForAnimations();
    } else if (previousState != FragmentState.INFLATED && state == FragmentState.NOT_READY) {
      disable();
    } else if (previousState == FragmentState.NOT_READY && state == FragmentState.PREVIEW) {
      boolean isFirstTimeCapture = model.isFirstTimeCapture();
      // On a first-time capture no callback is passed, so the mic animation does not start after
      // the intro, and the onboarding overlay is shown instead.
      Runnable introDoneCallback =
          isFirstTimeCapture
              ? null
              : new Runnable() {
                @Override
                public final void run() {
                  micControls.startAnimating();
                }
              };
      introAnimation.start(introDoneCallback);
      if (isFirstTimeCapture) {
        onboarding.start();
      }
    } else if (previousState == FragmentState.ERROR && state == FragmentState.PREVIEW) {
      disable();
    } else if (state == FragmentState.CAPTURING) {
      // Recording is requested only when this is a first-time capture.
      boolean shouldRecord = model.isFirstTimeCapture();
      shutterButton.setClickable(true);
      // Set capturing UI.
      capturing = true;
      errorAnimation.clear();
      onboarding.hide();

      // Start recording.
      captureController.start(shouldRecord);
      micControls.setCapturing(capturing);

      // Composition time runs from the last idle reset, either in INFLATED or in disable(), until
      // capture begins.
      stats.compositionTimeMs =
          getDurationMs(compositionTimeStartMs);
    } else if (state == FragmentState.STOPPING) {
      int status = model.completionStatus;

      // Success only clears the flag; the controller is not ended on this path.
      if (status == StoppingStatus.SUCCESS) {
        capturing = false;
      } else if (status == StoppingStatus.INTERRUPTED
          || status == StoppingStatus.RESET) {
        disable();
      } else {
        Context context = rootView.getContext();

        // A status not listed here gives a null message to the error animation.
        String errorMessage =
            status == StoppingStatus.RECORDING_FAILURE
                ? context.getString(R.string.error_recording)
                : status == StoppingStatus.TILT_OR_ROLL
                    ? context.getString(R.string.error_tilt_or_roll)
                    : status == StoppingStatus.BACKTRACKING
                        ? context.getString(R.string.error_backtracking)
                        : status == StoppingStatus.TOO_FAST
                            ? context.getString(R.string.error_too_fast)
                            : status == StoppingStatus.UNDEFINED
                                ? context.getString(R.string.error_capture_other)
                                : null;

        // Set error UI.
        capturing = false;
        // The controller is ended before the error animation starts.
        captureController.end();
        errorAnimation.start(errorMessage);
      }
    }
  }

  /**
   * Fills in the UI-related stats.
   */
  final void populateStats() {
    // Measured from the shutter tap to the stop request. The angle and warning fields keep their
    // earlier values when there is no controller.
    stats.captureTimeMs =
        getDurationMs(captureTimeStartMs);
    if (captureController != null) {
      stats.angleDegrees = (float) captureController.angleDegrees();
      stats.hadWarnings = captureController.hadWarnings();
    }
    // Requires micControls, which exists only after INFLATED.
    stats.withSound = micControls.audioButton.isSelected();
  }

  @Override
  public final void onFragmentActiveChanged(CaptureModel model, boolean active) {
    if (active) {
      // Becoming active restores full opacity. In landscape mode the animations are left untouched
      // either way.
      rootView.setAlpha(1);
      if (!model.isLandscapeMode()) {
        prepareForAnimations();
      }
    } else {
      if (!model.isLandscapeMode()) {
        disable();
      }
    }
  }

  @Override
  public final void onFrameAvailable(float[] cameraPose, long poseTsNs) {
    if (capturing && captureController != null) {
      // The update is posted to the main looper, so controller polling and UI changes never run on
      // the thread that delivers frames.
      handler.post(updateMessage);
    }
  }

  private final void prepareForAnimations() {
    // disable() runs first, so capture state is cleared before the intro is reset to its initial
    // state.
    disable();
    micControls.stopAnimating();
    introAnimation.setInitialState();
  }

  private final void disable() {
    // Before INFLATED nothing exists yet, so this whole reset is a no-op.
    if (shutterButton != null) {
      shutterButton.setClickable(true);
      capturing = false;
      errorAnimation.clear();
      onboarding.hide();
      if (captureController != null) {
        captureController.end();
      }
      micControls.setCapturing(capturing);
      // Returning to idle restarts the composition timer for the next capture.
      compositionTimeStartMs = getTimeMs();
    }
  }

  /** Returns the time in milliseconds since boot, which keeps counting in deep sleep. */
  private static long getTimeMs() {
    return SystemClock.elapsedRealtime();
  }

  /** Returns the milliseconds passed since startTimeMs, taken from getTimeMs. */
  private static long getDurationMs(long startTimeMs) {
    return getTimeMs() - startTimeMs;
  }

  /**
   * Notifies the listener that it should stop capture.
   *
   * @param status One of the capture completion status codes.
   */
  final void notifyStopCapture(int status) {
    // A listener already handling an event causes the request to be ignored. This keeps the update
    // loop and a shutter tap from sending two stops.
    if (listener == null || listener.isProcessingEvent()) {
      return;
    }
    // The shutter is locked until a later state makes it clickable again.
    shutterButton.setClickable(false);

    // Populate stats.
    populateStats();

    listener.stopCapture(status);
  }
}
