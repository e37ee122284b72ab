// Stand-in for the vision library's GL thread executor (com.google.android.libraries.vision.opengl,
// not served): collects work for the GL thread, which runs it when it calls runPendingTasks().
package com.google.android.libraries.vision.opengl;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class GLExecutor implements Executor {
  private final ArrayList<Runnable> pending = new ArrayList<>();

  @Override
  public void execute(Runnable task) {
    synchronized (pending) {
      pending.add(task);
    }
  }

  /** Runs, on the calling (GL) thread, the tasks queued so far, in order. */
  public void runPendingTasks() {
    ArrayList<Runnable> tasks;
    synchronized (pending) {
      tasks = new ArrayList<>(pending);
      pending.clear();
    }
    for (Runnable task : tasks) {
      task.run();
    }
  }
}
