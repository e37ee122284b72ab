/*
 * Shows a snackbar when the ErrorMonitor built in the constructor reports failed tasks, and reacts
 * to its button. onErrors reads each row's task_args blob into PanoTaskArgs. If any parse, the
 * button queues each of those panoramas again through CaptureManager.reprocessPano. If none parse,
 * it opens help. start and stop only forward to the monitor.
 */
package com.google.android.apps.cyclops.processing;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.google.android.apps.cyclops.common.ErrorManager;
import com.google.android.apps.cyclops.common.ErrorMonitor;
import com.google.android.apps.cyclops.common.ErrorReporter;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.feedback.HelpLauncher;
import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.cyclops.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles reporting tasks that failed to complete.
 */
public final class CaptureErrorManager implements ErrorManager, ErrorMonitor.Listener {

  private static Log.Tag TAG = new Log.Tag("CaptureErrorManager");
  /**
   * Supplies the activity for the monitor, help and reprocessing, and the snackbarFactory that
   * shows the message.
   */
  public final ErrorReporter errorReporter;
  private ErrorMonitor errorMonitor;

  public CaptureErrorManager(LoaderManager loaderManager, ErrorReporter errorReporter) {
    this.errorReporter = errorReporter;
    this.errorMonitor = new ErrorMonitor(
        loaderManager, errorReporter.activity, 100, this);
  }

  @Override
  public void onErrors(Cursor tasks) {
    // An empty cursor shows nothing at all.
    if (tasks.getCount() != 0) {
      List<PanoTaskProto.PanoTaskArgs> panoTaskArgs = getPanoTaskArgs(tasks);

      // Stays false when any row carries a task_args blob that parses, so the button offers retry
      // rather than report.
      final boolean noErrors = panoTaskArgs.size() == 0;
      // The listener runs later, on a click, so it reads this list then. Each click queues every
      // listed task again.
      final List<PanoTaskProto.PanoTaskArgs> panoTaskArgsToReprocess = panoTaskArgs;

      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (noErrors) {
            HelpLauncher.launchHelpIntent(errorReporter.activity);
          } else {
            for (PanoTaskProto.PanoTaskArgs args : panoTaskArgsToReprocess) {
              // args.taskName is passed as the panorama path that reprocessPano hands to
              // DatasetFactory.parseFromPanoPath.
              CaptureManager.reprocessPano(
                  errorReporter.activity, args.taskName, args.addSound);
            }
          }
        }
      };

      // -2: shown until dismissed
      errorReporter.snackbarFactory.makeAndShow(R.string.error_compute_photo_title,
          -2,
          noErrors ? R.string.action_report : R.string.retry,
          onClickListener);
    }
  }

  @Override
  public void start() {
    errorMonitor.start();
  }

  @Override
  public void stop() {
    errorMonitor.stop();
  }

  /**
   * Reads from the cursor's current position onward. Rows without a task_args column, with a
   * null blob or with one that does not parse are left out of the result.
   */
  private static List<PanoTaskProto.PanoTaskArgs> getPanoTaskArgs(Cursor errors) {
    List<PanoTaskProto.PanoTaskArgs> result = new ArrayList<>();
    // moveToNext starts from the cursor's current position, so a fresh cursor at position -1 is
    // read from its first row.
    while (errors.moveToNext()) {
      // Cursor.getColumnIndex returns -1 when the column is absent, which skips the row.
      int taskArgsColumnIndex = errors.getColumnIndex("task_args");
      if (taskArgsColumnIndex >= 0) {
        byte[] taskArgsBlob = errors.getBlob(taskArgsColumnIndex);
        if (taskArgsBlob != null) {
          PanoTaskProto.PanoTaskArgs panoTaskArgs = null;
          try {
            // A malformed blob makes mergeFrom throw an IOException subclass. The row is logged
            // and dropped, and the rest are still read.
            panoTaskArgs = MessageNano.mergeFrom(new PanoTaskProto.PanoTaskArgs(), taskArgsBlob);
            result.add(panoTaskArgs);
          } catch (IOException e) {
            Log.e(TAG, "Protocol buffer exception occurred: " + e);
          }
        }
      }
    }
    return result;
  }
}
