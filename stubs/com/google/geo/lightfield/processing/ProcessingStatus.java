// Stand-in for the lightfield processing library's ProcessingStatus: what ProcessingService is
// doing (the names of the queued tasks, the name and progress of the running one), told to
// listeners as it changes.
package com.google.geo.lightfield.processing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessingStatus {
  /** Name of the running task, or null when none runs. */
  public volatile CharSequence name;
  /** Names of the tasks waiting to run, in order. */
  public final List<CharSequence> queued = new CopyOnWriteArrayList<>();
  /** Progress of the running task, from 0 to 1. */
  public volatile float progress;

  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  void queue(CharSequence taskName) {
    queued.add(taskName);
    for (Listener listener : listeners) {
      listener.notifyQueued(taskName);
    }
  }

  void start(CharSequence taskName) {
    // Named as running before it leaves the queue, so it is never seen as neither.
    name = taskName;
    progress = 0;
    queued.remove(taskName);
    for (Listener listener : listeners) {
      listener.notifyStart(taskName);
    }
  }

  void setProgress(float taskProgress) {
    progress = taskProgress;
    for (Listener listener : listeners) {
      listener.notifyProgress(name, taskProgress);
    }
  }

  void setStatus(CharSequence status) {
    for (Listener listener : listeners) {
      listener.notifyStatus(name, status);
    }
  }

  void stop() {
    CharSequence taskName = name;
    name = null;
    progress = 0;
    for (Listener listener : listeners) {
      listener.notifyStop(taskName);
    }
  }

  /** Told of each change, on the processing worker thread (queueing: on the adding thread). */
  public interface Listener {
    void notifyQueued(CharSequence name);

    void notifyStart(CharSequence name);

    void notifyProgress(CharSequence name, float progress);

    void notifyStatus(CharSequence name, CharSequence status);

    void notifyStop(CharSequence name);
  }
}
