package com.google.android.apps.cyclops.capture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a task and then marks it as complete, waking up a thread waiting on the flag.
 */
final class BlockingTask implements Runnable {
  private Runnable task;
  private AtomicBoolean complete;

  BlockingTask(Runnable task, AtomicBoolean complete) {
    this.task = task;
    this.complete = complete;
  }

  @Override
  public final void run() {
    // If the task throws, complete is never set and a waiter keeps blocking.
    task.run();

    // Signal when the task is complete.
    synchronized (complete) {
      // Set while holding the lock so a waiter checking the flag under the same lock cannot miss
      // the notify.
      complete.set(true);
      complete.notify();
    }
  }
}
