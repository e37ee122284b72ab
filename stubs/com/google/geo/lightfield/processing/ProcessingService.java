// Stand-in for the lightfield processing library's ProcessingService: a queue of processing tasks
// run one at a time, in the order added, on a single worker thread; it can be paused (e.g. while
// capturing) and resumed, and keeps a ProcessingStatus. A notification shows the running task, and
// another the message a task ends with, if any.
package com.google.geo.lightfield.processing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;

public final class ProcessingService {
  private static final String TAG = "ProcessingService";
  private static final String CHANNEL = "processing";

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
      NotificationManager notifications =
          (NotificationManager) taskContext.getSystemService(Context.NOTIFICATION_SERVICE);
      notify(taskContext, notifications, task, null, null);
      boolean success = false;
      try {
        ProcessingTask.Result result = task.process(taskContext, callback);
        success = result.isFinished;
        Log.d(TAG, task.getName() + (success ? " finished" : " did not finish"));
      } catch (RuntimeException e) {
        Log.e(TAG, "Task " + task.getName() + " failed", e);
      } finally {
        notifications.cancel(0);
        CharSequence message = task.getMessage(taskContext, success);
        if (!TextUtils.isEmpty(message)) {
          notify(taskContext, notifications, task, task.getName().toString(), message);
        }
        status.stop();
      }
    }
  }

  /** Shows a task's notification: while it runs without a tag, its message under its name. */
  private static void notify(Context context, NotificationManager notifications,
      ProcessingTask task, String tag, CharSequence text) {
    if (Build.VERSION.SDK_INT >= 26) {
      notifications.createNotificationChannel(
          new NotificationChannel(CHANNEL, "Processing", NotificationManager.IMPORTANCE_LOW));
    }
    notifications.notify(tag, 0, new NotificationCompat.Builder(context, CHANNEL)
        .setSmallIcon(task.getIcon())
        .setContentTitle(task.getTitle(context))
        .setContentText(text)
        .setOngoing(tag == null)
        .build());
  }
}
