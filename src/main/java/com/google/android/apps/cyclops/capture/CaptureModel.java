package com.google.android.apps.cyclops.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the state of the capture fragment.
 *
 * Transitions between states are broadcast to Listeners registered using
 * {@link #addStateListener}.
 */
public final class CaptureModel {
  /**
   * Fragment state listener.
   */
  public interface Listener {
    /**
     * Called on the UI thread once for each real change of state; previousState never equals
     * newState.
     */
    void onStateChanged(CaptureModel model, FragmentState previousState, FragmentState newState);
    /**
     * Called on the UI thread only when the active flag changes.
     */
    void onFragmentActiveChanged(CaptureModel model, boolean active);
  }

  /** Capture errors, reported through reportError. */
  public static final int CAMERA = 0;
  public static final int FILESYSTEM = 1;

  /**
   * Log tag shared by every state transition message from this model.
   */
  private static Log.Tag TAG = new Log.Tag("CaptureModel");

  /**
   * Iterated on the UI thread by every notification, so adding a listener while a notification
   * runs can race with that loop.
   */
  public List<Listener> listeners = new ArrayList<Listener>();
  public final Activity activity;
  /**
   * Starts in NOT_READY; setState only notifies when the new state differs from this one.
   */
  public FragmentState state = FragmentState.NOT_READY;
  public boolean active = false;
  public boolean sensorsOpen = false;
  public boolean initialized = false;
  private Settings settings;

  private CaptureModel(Activity activity, Settings settings) {
    this.activity = activity;
    this.settings = settings;
  }

  public CaptureModel(Activity activity) {
    this(activity, new Settings(activity));
  }

  public void addStateListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * Set the initialization state of the capture fragment after views have been inflated.
   *
   * Determines if we're in landscape mode or portrait mode. This is done by checking if the
   * CaptureView has been inflated or not.
   */
  public synchronized void onInflate(View root) {
    initialized = true;
    // A missing capture view means the landscape layout was inflated, and landscape mode then
    // suppresses the resume, pause and sensor transitions.
    setState(
        root.findViewById(R.id.capture_view) == null ? FragmentState.LANDSCAPE
                                                     : FragmentState.INFLATED);
  }

  public boolean isFirstTimeCapture() {
    // Defaults to true when the preference has never been written.
    return PreferenceManager.getDefaultSharedPreferences(settings.context)
        .getBoolean("firstTimeCapture", true);
  }

  /**
   * Set the initialization state of the capture fragment after a resume event.
   */
  public synchronized void onResume() {
    if (!isLandscapeMode()) {
      // Passes through RESUMING first so listeners always see a resume before PREVIEW or
      // NOT_READY.
      setState(FragmentState.RESUMING);
      setState(sensorsOpen ? FragmentState.PREVIEW : FragmentState.NOT_READY);
    }
  }

  /**
   * Set the initialization state of the capture fragment after a paused event.
   */
  public synchronized void onPause() {
    if (!isLandscapeMode()) {
      // Landscape mode ignores pauses so the landscape state is not overwritten.
      setState(FragmentState.PAUSED);
    }
  }

  /**
   * Mark this fragment as being active or not. If it is activated we simply switch to the
   * landscape state if needed.
   * @param active True if activating the fragment, false otherwise.
   */
  public synchronized void setActive(final boolean active) {
    if (this.active != active) {
      // Re-entering LANDSCAPE, or leaving RETURN_TO_GALLERY_LANDSCAPE for it, happens only on
      // activation, not on deactivation.
      if (active && isLandscapeMode()) {
        setState(FragmentState.LANDSCAPE);
      }
      this.active = active;
      // Notify listeners on the ui thread.
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            for (Listener listener : listeners) {
              listener.onFragmentActiveChanged(CaptureModel.this, active);
            }
          }
        });
    }
  }

  /**
   * Open or close the sensors switching between PREVIEW and NOT_READY.
   */
  public synchronized void setSensorsOpen(boolean sensorsOpen) {
    // The flag is stored even when no transition happens, so a later onResume can pick PREVIEW or
    // NOT_READY from it.
    this.sensorsOpen = sensorsOpen;
    // While paused, opening or closing sensors must not pull the state out of PAUSED.
    if (!isLandscapeMode() && state != FragmentState.PAUSED) {
      setState(sensorsOpen ? FragmentState.PREVIEW : FragmentState.NOT_READY);
    }
  }

  /**
   * Called when capture is about to start.
   */
  public synchronized void startCapture() {
    setState(FragmentState.CAPTURING);
  }

  /**
   * Called when capture has stopped.
   */
  public synchronized void stopCapture(
      int completionStatus, Bitmap preview) {
    // Stored before any transition so listeners reacting to STOPPING or later can read the status
    // and preview.
    this.completionStatus =
        completionStatus;
    this.preview = preview;
    // Always passes through STOPPING; success then returns with animation, interruption or reset
    // go back to PREVIEW, and any other status becomes ERROR.
    setState(FragmentState.STOPPING);
    setState(
        (completionStatus == StoppingStatus.SUCCESS) ?
            FragmentState.RETURN_TO_GALLERY_WITH_ANIMATION :
            (completionStatus == StoppingStatus.INTERRUPTED ||
                completionStatus == StoppingStatus.RESET) ?
                FragmentState.PREVIEW :
                FragmentState.ERROR);
  }

  /**
   * From ERROR, goes back to PREVIEW and resets processing; from PREVIEW or landscape, returns to
   * the gallery; otherwise only resets processing.
   */
  public synchronized void onReset(final ShutterListener shutterListener) {
    if (state == FragmentState.ERROR) {
      setState(FragmentState.PREVIEW);
      shutterListener.resetProcessingEvent();
    } else if (state == FragmentState.PREVIEW || isLandscapeMode()) {
      setState(
          isLandscapeMode() ? FragmentState.RETURN_TO_GALLERY_LANDSCAPE :
          FragmentState.RETURN_TO_GALLERY_WITHOUT_ANIMATION);
    } else {
      shutterListener.resetProcessingEvent();
    }
  }

  /**
   * Called when an error occurs.
   */
  public synchronized void reportError(
      int status) {
    // Only camera and filesystem errors show a toast; every status still ends with a return to the
    // gallery.
    if (status == CaptureModel.CAMERA) {
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast toast = Toast.makeText(activity, R.string.error_camera, Toast.LENGTH_LONG);
            toast.show();
          }
        });
    } else if (status == CaptureModel.FILESYSTEM) {
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast toast = Toast.makeText(activity, R.string.error_filesystem, Toast.LENGTH_LONG);
            toast.show();
          }
        });
    }
    // Checked before the transition, so a landscape fragment keeps a landscape return state and
    // stays in landscape mode.
    setState(
        isLandscapeMode() ? FragmentState.RETURN_TO_GALLERY_LANDSCAPE :
        FragmentState.RETURN_TO_GALLERY_WITHOUT_ANIMATION);
  }

  /**
   * Returns true if capture is currently active.
   */
  public boolean isCapturing() {
    return state == FragmentState.CAPTURING;
  }

  public boolean isLandscapeMode() {
    // RETURN_TO_GALLERY_LANDSCAPE still counts as landscape so later lifecycle calls keep ignoring
    // it.
    return state == FragmentState.LANDSCAPE || state == FragmentState.RETURN_TO_GALLERY_LANDSCAPE;
  }

  /**
   * Callers hold the model lock; listeners run later on the UI thread and may see this.state
   * already moved past newState.
   */
  private void setState(final FragmentState state) {
    final FragmentState previousState = this.state;
    if (previousState != state) {
      this.state = state;
      Log.d(TAG, "Transitioning to state: " + state.name());
      // Notify listeners on the ui thread.
      activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            for (Listener listener : listeners) {
              listener.onStateChanged(CaptureModel.this, previousState, state);
            }
          }
        });
    }
  }

  public Bitmap preview;
  public int completionStatus = 0;
}
