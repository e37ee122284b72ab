// Stand-in for the lightfield processing library's ProcessingService: a queue of processing tasks
// run one at a time, in the order added, on a single worker thread; it can be paused (e.g. while
// capturing) and resumed, and keeps a ProcessingStatus.
package com.google.geo.lightfield.processing;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

public final class ProcessingService {
  private static final String TAG = "ProcessingService";

  /** Guards the queue and paused; the worker waits on it. */
  public static final Object lock = new Object();
  /** While true the worker starts no new task; set under lock, cleared by resume(). */
  public static boolean paused = false;
  public static final ProcessingStatus status = new ProcessingStatus();

  private static final LinkedList<ProcessingTask> tasks = new LinkedList<>();
  private static Context context;
  private static Thread worker;

  private ProcessingService() {}

  /** Queues the task; the worker starts it once the tasks before it are done and not paused. */
  public static void addTask(Context context, ProcessingTask task) {
    synchronized (lock) {
      ProcessingService.context = context.getApplicationContext();
      tasks.add(task);
      status.queue(task.getName());
      if (worker == null) {
        worker = new Thread(new Runnable() {
          @Override
          public void run() {
            runTasks();
          }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
      }
      lock.notifyAll();
    }
  }

  public static void resume() {
    synchronized (lock) {
      paused = false;
      lock.notifyAll();
    }
  }

  private static void runTasks() {
    ProgressCallback callback = new ProgressCallback() {
      @Override
      public void setProgress(float progress) {
        status.setProgress(progress);
      }

      @Override
      public void setStatus(CharSequence text) {
        status.setStatus(text);
      }
    };
    while (true) {
      ProcessingTask task;
      Context taskContext;
      synchronized (lock) {
        while (paused || tasks.isEmpty()) {
          try {
            lock.wait();
          } catch (InterruptedException e) {
            return;
          }
        }
        task = tasks.removeFirst();
        taskContext = context;
        status.start(task.getName());
      }
      try {
        ProcessingTask.Result result = task.process(taskContext, callback);
        Log.d(TAG, task.getName() + (result.isFinished ? " finished" : " did not finish"));
      } catch (RuntimeException e) {
        Log.e(TAG, "Task " + task.getName() + " failed", e);
      } finally {
        status.stop();
      }
    }
  }
}
