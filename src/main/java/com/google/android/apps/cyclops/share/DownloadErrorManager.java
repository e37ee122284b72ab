/*
 * Watches recorded task errors through an ErrorMonitor and, when any are reported, shows a
 * snackbar offering to retry a failed download. start and stop pass straight to the monitor. The
 * monitor is built with the reporter's activity and 200, the same number the download tasks in
 * this package write to the task store on failure. A retry restarts the download by the stored
 * task name and switches the main screen to page 1.
 */
package com.google.android.apps.cyclops.share;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.View;

import com.google.android.apps.cyclops.MainActivity;
import com.google.android.apps.cyclops.common.ErrorManager;
import com.google.android.apps.cyclops.common.ErrorMonitor;
import com.google.android.apps.cyclops.common.ErrorReporter;
import com.google.vr.cyclops.R;

/** ErrorManager to report errors after processing tasks fail. */
public final class DownloadErrorManager implements ErrorManager, ErrorMonitor.Listener {
  public final ErrorReporter errorReporter;

  private ErrorMonitor errorMonitor;

  public DownloadErrorManager(LoaderManager loaderManager,
                              ErrorReporter errorReporter) {
    this.errorReporter = errorReporter;
    errorMonitor = new ErrorMonitor(
        loaderManager, errorReporter.activity, 200, this);
  }

  @Override
  public final void start() {
    errorMonitor.start();
  }

  @Override
  public final void stop() {
    errorMonitor.stop();
  }

  @Override
  public final void onErrors(Cursor cursor) {
    cursor.moveToFirst();
    // This name is captured by the retry listener and handed to SharedPhotoDownload as it is.
    final String string = cursor.getString(cursor.getColumnIndex("task_name"));
    // An empty name leaves nothing to retry, so no snackbar is shown.
    if (TextUtils.isEmpty(string)) {
      return;
    }
    // Only the first failed task is offered for retry; -2 keeps the snackbar shown indefinitely.
    errorReporter.snackbarFactory.makeAndShow(
        R.string.error_multi_download_failed,
        -2,
        R.string.retry,
        new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            Activity activity = errorReporter.activity;
            new SharedPhotoDownload(activity, string).execute();
            activity.startActivity(MainActivity.createViewPageIntent(activity, 1));
          }
        });
  }
}
