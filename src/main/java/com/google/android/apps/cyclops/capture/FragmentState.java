/*
 * Lists the capture fragment's states, from inflation and preview through capture and error to
 * returning to the gallery.
 */
package com.google.android.apps.cyclops.capture;

/**
 * The state of the CaptureFragment.
 */
public enum FragmentState {
  LANDSCAPE, INFLATED, PAUSED, RESUMING, NOT_READY,
  PREVIEW, CAPTURING, STOPPING, ERROR,
  RETURN_TO_GALLERY_LANDSCAPE, RETURN_TO_GALLERY_WITHOUT_ANIMATION, RETURN_TO_GALLERY_WITH_ANIMATION
}
