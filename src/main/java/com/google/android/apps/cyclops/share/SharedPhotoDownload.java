/*
 * The share lookup and the queueing run in doInBackground, and the result only says whether
 * queueing started; the transfers run later in ProcessingService. onPostExecute hands the status
 * to the optional callback on the main thread. Failures become a DownloadStatus, and when there is
 * no callback the failure is also written to the task store.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.cyclops.v1.nano.ShareProto;
import com.google.geo.lightfield.processing.ProcessingService;
import com.google.vr.cyclops.R;

import io.grpc.StatusRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the panoramas of a share: looks the share up by its key, then for each file records a
 * download task (type 200, status 100, named by the file's path in the downloads folder), fetches
 * its thumbnail and queues a {@link DownloadPanoTask}; a {@link DownloadMultiPanoSweeperTask}
 * queued last turns failed files into one failed entry for the share.
 */
public final class SharedPhotoDownload extends AsyncTask<Void, Void, DownloadStatus> {
  private static Log.Tag TAG = new Log.Tag("SharedPhotoDownload");

  private Context context;
  private SharedPhotoDownloadCallback callback;
  private String shareKey;

  /**
   * Without a callback, a share that can't be looked up is recorded as a failed task named by its
   * key, which the gallery's {@link DownloadErrorManager} offers to retry.
   */
  public SharedPhotoDownload(Context context, String shareKey) {
    this(context, null, shareKey);
  }

  public SharedPhotoDownload(
      Context context, SharedPhotoDownloadCallback callback, String shareKey) {
    this.context = context;
    this.callback = callback;
    this.shareKey = shareKey;
  }

  @Override
  protected DownloadStatus doInBackground(Void... params) {
    String accountName = new Settings(context).accountName();
    ShareProto.GetShareRequest request = new ShareProto.GetShareRequest();
    request.shareKey = shareKey;
    ShareProto.Share share;
    try {
      share = InstanceMap.get(SharingServiceFactory.class)
          .createSharingServiceStub(context, accountName)
          .getShare(request);
    } catch (IOException e) {
      return failed(DownloadStatus.ERROR_IO, e);
    } catch (StatusRuntimeException e) {
      // The gRPC status code picks the status; for example NOT_FOUND gives ERROR_INVALID_LINK and
      // UNAVAILABLE gives ERROR_IO.
      return failed(getDownloadStatus(e.getStatus().getCode()), e);
    }

    DownloadManager downloadManager = InstanceMap.get(DownloadManager.class);
    File downloadsFolder = IOUtil.getDownloadsFolder();
    // Created before any task is recorded so the files have a folder to go to.
    downloadsFolder.mkdirs();
    List<String> filePaths = new ArrayList<>();
    for (ShareProto.Share.FileMetadata metadata : share.fileMetadata) {
      // Only the last part of the server's name is kept, so a name such as a/b/pano.jpg is saved
      // as pano.jpg in the downloads folder.
      File file = new File(downloadsFolder, new File(metadata.fileName).getName());
      // The file's full path doubles as the task name, and the sweeper later uses it to find the
      // task.
      String taskName = file.getPath();
      downloadManager.taskStore.insert(taskName, 200, 100, null /* args */);
      filePaths.add(taskName);
      new ThumbnailDownloadTask(context, metadata, taskName).execute();
      ProcessingService.addTask(
          context, new DownloadPanoTask(metadata, file, accountName, true /* reportError */));
    }
    // Queued after every panorama task of the share, with all their task names.
    ProcessingService.addTask(context, new DownloadMultiPanoSweeperTask(filePaths, shareKey));
    return DownloadStatus.SUCCESS;
  }

  @Override
  protected void onPostExecute(DownloadStatus status) {
    if (callback != null) {
      callback.onDownloadStarted(status);
    }
  }

  private DownloadStatus failed(DownloadStatus status, Exception e) {
    Log.e(TAG, "Could not get share " + shareKey + ": " + e);
    if (callback == null) {
      // Recorded only when no callback is there to show the error itself.
      InstanceMap.get(DownloadManager.class).taskStore.insert(shareKey, 200, 200, null /* args */);
    }
    return status;
  }

  private static DownloadStatus getDownloadStatus(io.grpc.Status.Code code) {
    switch (code) {
      case NOT_FOUND:
      case INVALID_ARGUMENT:
        return DownloadStatus.ERROR_INVALID_LINK;
      case PERMISSION_DENIED:
        return DownloadStatus.ERROR_DOMAIN;
      default:
        return DownloadStatus.ERROR_IO;
    }
  }

  /**
   * Ends the {@link DownloadActivity} once the share's downloads are queued (they go on in the
   * background and show in the gallery), or shows its download error dialog.
   */
  public static final class SharedPhotoDownloadCallback {
    private DownloadActivity activity;

    public SharedPhotoDownloadCallback(DownloadActivity activity) {
      this.activity = activity;
    }

    /**
     * On success it shows a short toast and closes the activity; any other status opens the error
     * dialog.
     */
    final void onDownloadStarted(DownloadStatus status) {
      if (status == DownloadStatus.SUCCESS) {
        Toast.makeText(activity, R.string.downloading_photo, Toast.LENGTH_SHORT).show();
        activity.finish();
      } else {
        activity.showDownloadErrorDialog();
      }
    }
  }
}
