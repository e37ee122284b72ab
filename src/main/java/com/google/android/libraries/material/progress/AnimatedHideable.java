package com.google.android.libraries.material.progress;

/**
 * A drawable that animates when its visibility changes, and can also be hidden at once.
 */
public interface AnimatedHideable {
  /** Hides without animating, running any callback that waits for the hide. */
  void hideImmediately();
}
