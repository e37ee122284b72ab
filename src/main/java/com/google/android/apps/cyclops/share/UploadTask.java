package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.io.ProgressReportingFileUploadRequestBody;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper class to upload files for a ShareLinkTask.
 */
public final class UploadTask {
  private static Log.Tag TAG = new Log.Tag("UploadTask");

  private List<Item> items;
  private String accountName;
  private OkHttpClient httpClient;

  private UploadStore uploadStore = InstanceMap.get(UploadStore.class);
  private SharingServiceFactory sharingServiceFactory =
  InstanceMap.get(SharingServiceFactory.class);

  public long bytesUploaded = 0;
  public long totalBytesToUpload = 0;
  public float previousReportedProgress = 0.0f;
  public ProgressCallback callback = null;
  public AtomicBoolean cancelled = new AtomicBoolean(false);
  public AtomicReference<Call> activeCall = new AtomicReference<Call>(null);

  /**
   * Creates a new UploadTask with a list of items to upload.
   * @param items List of items to upload
   * @param context Context used to send authentication headers with okhttp.
   * @param callback to report progress
   */
  public UploadTask(List<Item> items, String accountName, Context context,
      ProgressCallback callback) {
    this.items = items;
    this.accountName = accountName;
    this.httpClient = new OkHttpClient();
    httpClient.interceptors().add(sharingServiceFactory.getOkHttpInterceptor(context, accountName));
    this.callback = callback;
  }

  /**
   * Upload files synchronously, returns true if all uploads were successful, false if there were
   * any failures or exceptions thrown.
   */
  public boolean execute() {
    // Precompute the total number of bytes so that we can report progress.
    for (Item item : items) {
      File file = new File(item.localFilePath);
      totalBytesToUpload += file.length();
    }
    try {
      for (Item item : items) {
        // Cancellation is only checked between files. A call already in flight can only be stopped
        // through activeCall.
        if (cancelled.get()) {
          return false;
        }
        File file = new File(item.localFilePath);
        String uploadUrl = item.uploadUrl;
        Log.d(TAG, "Uploading file: " + file + " to url: " + uploadUrl);
        // The request body is given this task. Every file is sent as "image/jpeg".
        ProgressReportingFileUploadRequestBody requestBody =
            new ProgressReportingFileUploadRequestBody(this, file, "image/jpeg");

        Request request = new Request.Builder()
            .url(uploadUrl)
            .method("PATCH", requestBody)
            .build();
        Call call = httpClient.newCall(request);
        // This is published so that another thread can cancel the blocking execute() below.
        activeCall.set(call);
        Response response = call.execute();
        activeCall.set(null);
        if (!response.isSuccessful()) {
          Log.e(
              TAG,
              "Upload failed, status " + response.code() + ", " + response.message());
        }
        if (response.isSuccessful()) {
          Log.d(
              TAG,
              "Inserting UploadStoreEntry for " + item.localFilePath
                  + " " + accountName);
          // Entries are inserted one file at a time. Files uploaded before a later failure stay
          // recorded.
          uploadStore.insert(
              new UploadStore.Entry(item.localFilePath, item.shareKey, accountName));
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      // An exception after cancellation is expected, so it is not logged as an error.
      if (!cancelled.get()) {
        Log.e(TAG, "Upload failed ", e);
      }
      return false;
    }
    return true;
  }

  /**
   * Tuple for an file that has been cached locally and needs to be uploaded to the Sharing
   * service.
   */
  static final class Item {

    /** The local path to the file on device that needs to be uploaded. */
    public final String localFilePath;

    /** The HTTP upload path provided by the Sharing service. */
    public final String uploadUrl;

    /** The ShareKey, used to construct a shareable HTTP URL */
    public final String shareKey;

    /** Construct a new Item. */
    Item(String localFilePath, String uploadUrl, String shareKey) {
      this.localFilePath = localFilePath;
      this.uploadUrl = uploadUrl;
      this.shareKey = shareKey;
    }
  }

  /**
   * Callback to report back upload progress.
   */
  public static class ProgressCallback {
    public final ShareLinkTask shareLinkTask;

    // Called when progress changes.
    public void onProgress(float progressAsFraction) {
      // The progress is posted to the ShareLinkTask handler, so it is handled on that handler's
      // thread. The fully qualified name is needed because this nested class shadows the top-level
      // ProgressCallback.
      shareLinkTask.handler.post(
          new com.google.android.apps.cyclops.share.ProgressCallback(this, progressAsFraction));
    }

    ProgressCallback(ShareLinkTask shareLinkTask) {
      this.shareLinkTask = shareLinkTask;
    }
  }
}
