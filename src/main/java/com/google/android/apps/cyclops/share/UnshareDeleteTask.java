/*
 * Runs the deletion from DeleteTask and, after UnshareOwnerCheckTask has let it start, reports the
 * Boolean outcome on the UI thread.
 */
package com.google.android.apps.cyclops.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.vr.cyclops.R;

import java.util.List;

/**
 * Task that implements the notification of deletion.
 */
final class UnshareDeleteTask extends DeleteTask {
  private UnshareAction unshareAction;
  private ProgressDialog progress;
  private Runnable successCallback;

  UnshareDeleteTask(UnshareAction unshareAction,
      Context context,
      List<Item> items,
      ProgressDialog progress,
      Runnable successCallback) {
    super(context, items);
    this.unshareAction = unshareAction;
    this.progress = progress;
    this.successCallback = successCallback;
  }

  @Override
  public void onPostExecute(Boolean success) {
    // The progress dialog opened by UnshareOwnerCheckTask is dismissed first on both outcomes, so
    // it never stays on screen.
    progress.dismiss();
    // On failure the alert blames connectivity and the success callback is skipped; on success the
    // callback runs only if one was given.
    if (!success) {
      new AlertDialog.Builder(unshareAction.context, R.style.AlertDialogStyle)
        .setTitle(R.string.remove_photos_from_shared_links_failed)
        .setMessage(R.string.remove_photos_from_shared_links_failed_reason_connectivity)
        .setPositiveButton(android.R.string.ok, null)
        .show();
      return;
    }

    if (successCallback != null) {
      successCallback.run();
    }
  }
}
