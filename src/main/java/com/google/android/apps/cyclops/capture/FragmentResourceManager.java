package com.google.android.apps.cyclops.capture;

import android.view.View;

/**
 * An interface to broadcast relevant fragment lifecycle events to the resource manager.
 */
public interface FragmentResourceManager {
  /**
   * Called once the fragment's view hierarchy exists.
   */
  void onInflate(View rootView);

  /**
   * Toggles work while the fragment is shown or hidden.
   */
  void setActive(boolean active);

  void onResume();

  void onPause();
}
