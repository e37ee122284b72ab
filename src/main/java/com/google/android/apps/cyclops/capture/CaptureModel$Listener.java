package com.google.android.apps.cyclops.capture;

/**
 * Fragment state listener.
 */
public interface CaptureModel$Listener {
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
