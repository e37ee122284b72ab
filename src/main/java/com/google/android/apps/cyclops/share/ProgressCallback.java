/*
 * A Runnable that carries one progress fraction to the share dialog.
 */
package com.google.android.apps.cyclops.share;

/**
 * Shows the upload progress of a ShareLinkTask. UploadTask.ProgressCallback posts one to the
 * task's handler for each change, so it runs on the handler's thread.
 */
final class ProgressCallback implements Runnable {
  private final UploadTask.ProgressCallback callback;
  private final float progressAsFraction;

  ProgressCallback(UploadTask.ProgressCallback callback, float progressAsFraction) {
    this.callback = callback;
    this.progressAsFraction = progressAsFraction;
  }

  @Override
  public void run() {
    // The fraction is scaled to the dialog's maximum of 100 and truncated, so 0.374 shows as 37.
    callback.shareLinkTask.progressDialog.setProgress((int) (progressAsFraction * 100));
  }
}
