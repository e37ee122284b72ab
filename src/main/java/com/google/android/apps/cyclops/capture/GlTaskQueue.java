package com.google.android.apps.cyclops.capture;

/**
 * Interface for enqueuing OpenGL tasks.
 *
 */
public interface GlTaskQueue {
  /**
   * Enqueues an OpenGL task for execution.
   *
   * @param task task to enqueue
   */
  void enqueue(Runnable task);
}
