// Stand-in for the lightfield processing library's ProcessingTask: a unit of work that
// ProcessingService runs on its worker thread, named for the status and described for the user.
package com.google.geo.lightfield.processing;

import android.content.Context;

public interface ProcessingTask {
  CharSequence getTitle(Context context);

  CharSequence getName();

  int getIcon();

  CharSequence getMessage(Context context, boolean success);

  /** Runs the task on the processing worker thread. */
  Result process(Context context, ProgressCallback progressCallback);

  /** What a task's run came to: its name once finished (null keeps the name), and whether it finished. */
  final class Result {
    public final String finalName;
    public final boolean isFinished;

    public Result(String finalName, boolean isFinished) {
      this.finalName = finalName;
      this.isFinished = isFinished;
    }
  }
}
