package com.google.android.apps.cyclops.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.apps.cyclops.common.Log;
import com.google.vr.cyclops.R;

/**
 * An Activity for downloading photos as per {@link DownloadIntentUri} from a Share link.
 */
public final class DownloadActivity extends Activity {
  public static final Log.Tag TAG = new Log.Tag("DownloadActivity");

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    downloadShare();
  }

  /**
   * Downloads share content as per this Activity's {@link Intent#getData() deep-link}.
   *
   * <p>If the Uri is missing or cannot be parsed, it invokes {@link #showDownloadErrorDialog()};
   * if it is of another version, it asks the user to update the app.
   */
  final void downloadShare() {
    // Execution continues after this dialog, so the getIntent() call below still runs even when
    // the intent is null.
    if (getIntent() == null) {
      showDownloadErrorDialog();
    }

    // A null result covers both a missing Uri and one that failed to parse.
    final DownloadIntentUri intentUri = DownloadIntentUri.parse(getIntent().getData());
    if (intentUri == null) {
      showDownloadErrorDialog();
    } else if (!intentUri.isCurrentVersion()) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.error_need_update_dialog_title)
          .setMessage(R.string.error_need_update_dialog_content)
          .setPositiveButton(
              R.string.action_update,
              new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();

                  // The Play Store link targets this app's own package so the user lands on its
                  // update page.
                  final String appPackageName = getPackageName();
                  try {
                    startActivity(
                        new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                  } catch (ActivityNotFoundException e) {
                    // Without a Play Store app the market scheme has no handler, so the web
                    // listing is opened instead.
                    Log.e(TAG, "Play Store not installed");
                    startActivity(
                        new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + appPackageName)));
                  }
                  // The activity ends once the user has been sent to update, whichever store
                  // opened.
                  finish();
                }
              })
          .create()
          .show();
    } else {
      // Only version 2 links reach here, though the share key itself may still be null.
      final String shareKey = intentUri.shareKey;
      Log.d(TAG, "Downloading share with key=" + shareKey);
      final SharedPhotoDownload.SharedPhotoDownloadCallback callback =
          new SharedPhotoDownload.SharedPhotoDownloadCallback(this);
      final SharedPhotoDownload downloadTask =
          new SharedPhotoDownload(this, callback, shareKey);
      // The download runs asynchronously; the callback handles its outcome, so this activity does
      // not finish here.
      downloadTask.execute();
    }
  }

  /**
   * Displays a dialog to the user with options to refresh or reset.
   *
   * <p> If the user selects "Refresh", invoke {@link #downloadShare()}.
   * <p> If the user selects "Reset" or cancels the Dialog, {@link #finish()} this {@link Activity}.
   */
  final void showDownloadErrorDialog() {
    // Showing a dialog on a finishing activity would leak its window, so nothing is shown then.
    if (!isFinishing()) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.error_download_title)
          .setPositiveButton(
              R.string.refresh_button_description,
              new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                  // Retries the whole parse and download from the same intent.
                  downloadShare();
                }
              })
          .setNegativeButton(
              R.string.reset_button_description,
              new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                  finish();
                }
              })
          .setOnDismissListener(
              new DialogInterface.OnDismissListener() {
                // Any dismissal, including after Refresh, also finishes the activity.
                @Override
                public final void onDismiss(DialogInterface dialog) {
                  finish();
                }
              })
          .create()
          .show();
    }
  }
}
