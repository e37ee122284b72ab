/*
 * In onPreExecute, a cancellable progress dialog is shown on the main thread. doInBackground
 * resolves every URI to a file, creates the share, builds the upload task and runs it on the
 * background thread. onPostExecute or onCancelled dismisses the dialog; on success the link is
 * sent to the target app as text. Creating the upload task and cancelling both lock this object,
 * so a cancel either stops the upload from starting or reaches the task already created.
 */
package com.google.android.apps.cyclops.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.UriUtil;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.cyclops.v1.nano.ShareProto;
import com.squareup.okhttp.Call;
import com.google.vr.cyclops.R;

import io.grpc.StatusRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares photos as a link: creates the share on the Sharing service, uploads each photo with an
 * UploadTask, then sends the link of the share to the chosen app. The result is the link, or null
 * when the share failed or was cancelled.
 */
final class ShareLinkTask extends AsyncTask<Void, Void, String> {
  private static Log.Tag TAG = new Log.Tag("ShareLinkTask");

  /** Progress updates from the upload thread are posted here, to the main thread. */
  public final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Public so that ProgressCallback can update it; it exists only from onPreExecute on.
   */
  public ProgressDialog progressDialog;

  private final List<Uri> uris;
  private final TargetApp targetApp;
  private final ShareEvent event;
  private final Context context;
  /**
   * Set at most once, under the lock on this task.
   */
  private UploadTask uploadTask;

  ShareLinkTask(List<Uri> uris, TargetApp targetApp, ShareEvent event, Context context) {
    this.uris = uris;
    this.targetApp = targetApp;
    this.event = event;
    this.context = context;
  }

  @Override
  protected void onPreExecute() {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMax(100);
    // A touch outside doesn't cancel; the back key and the Cancel button both go through
    // cancelShare.
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        cancelShare();
      }
    });
    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
        context.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            cancelShare();
          }
        });
    progressDialog.show();
  }

  @Override
  protected String doInBackground(Void... params) {
    String accountName = new Settings(context).accountName();
    List<String> filePaths = new ArrayList<>();
    ShareProto.CreateShareRequest request = new ShareProto.CreateShareRequest();
    // One item per URI; a URI with no file path aborts the whole share before any network call.
    request.item = new ShareProto.CreateShareRequest.Item[uris.size()];
    for (int i = 0; i < uris.size(); i++) {
      String filePath = UriUtil.getUriPath(context.getContentResolver(), uris.get(i));
      if (TextUtils.isEmpty(filePath)) {
        Log.e(TAG, "No file for " + uris.get(i));
        return null;
      }
      filePaths.add(filePath);
      request.item[i] = new ShareProto.CreateShareRequest.Item();
      // Only the file name is sent, not the path.
      request.item[i].fileName = new File(filePath).getName();
    }
    ShareProto.Share share;
    try {
      SharingService sharingService = InstanceMap.get(SharingServiceFactory.class)
          .createSharingServiceStub(context, accountName);
      share = sharingService.createShare(request);
    } catch (IOException | StatusRuntimeException e) {
      Log.e(TAG, "Failed to create share: " + e);
      return null;
    }
    // The service answers with one file entry for each requested item, in the same order.
    List<UploadTask.Item> items = new ArrayList<>();
    for (int i = 0; i < share.fileMetadata.length; i++) {
      ShareProto.Share.FileMetadata file = share.fileMetadata[i];
      items.add(new UploadTask.Item(filePaths.get(i), file.uploadUrl, file.shareKey));
    }
    // Holding the same lock as cancelShare, the task is either cancelled before uploadTask exists,
    // or uploadTask is visible to the cancel.
    synchronized (this) {
      if (isCancelled()) {
        return null;
      }
      uploadTask = new UploadTask(
          items, accountName, context, new UploadTask.ProgressCallback(this));
    }
    // The upload runs on this background thread, and a false result ends the share with null.
    if (!uploadTask.execute()) {
      return null;
    }
    // The shortened link is preferred; the full one is used when it is empty.
    return TextUtils.isEmpty(share.shareUrlShortened) ? share.shareUrlFull : share.shareUrlShortened;
  }

  /** Stops the share: the upload in flight is cancelled, and the share logged as cancelled. */
  private synchronized void cancelShare() {
    // false leaves the thread running; the upload is stopped through its cancelled flag and its
    // active call instead.
    cancel(false);
    event.logCancellation();
    if (uploadTask != null) {
      uploadTask.cancelled.set(true);
      Call call = uploadTask.activeCall.get();
      if (call != null) {
        call.cancel();
      }
    }
  }

  @Override
  protected void onCancelled(String link) {
    // Called instead of onPostExecute once cancelled, so no error toast and no intent follow.
    progressDialog.dismiss();
  }

  @Override
  protected void onPostExecute(String link) {
    progressDialog.dismiss();
    if (link == null) {
      // Every failure in doInBackground ends here with the same message.
      Toast.makeText(context, R.string.error_sharing_title, Toast.LENGTH_LONG).show();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, link);
    // The class is set explicitly, so the link goes straight to the chosen app.
    intent.setClassName(targetApp.getPackageName(), targetApp.getClassName());
    context.startActivity(intent);
  }
}
