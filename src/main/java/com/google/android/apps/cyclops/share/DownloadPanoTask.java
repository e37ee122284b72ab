/*
 * Downloads one file of a share to a local path and records it. The bytes are written through a
 * progress-reporting stream that is given this task, and the progress callback is stored in a
 * field before that happens. On success the task's row is removed from the task store, the media
 * store is told of the file, and a download entry with the share key, owner details and SHA-1 hash
 * is stored. On an I/O failure the row is marked with type 200 only when reportError is set.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.io.MediaStoreUtil;
import com.google.android.apps.cyclops.io.ProgressReportingFileOutputStream;
import com.google.cyclops.v1.nano.ShareProto;
import com.google.geo.lightfield.processing.ProcessingTask;
import com.google.geo.lightfield.processing.ProgressCallback;
import com.google.vr.cyclops.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** A processing task that handles download panos from URL. */
public final class DownloadPanoTask implements ProcessingTask {

  private static Log.Tag TAG = new Log.Tag("DownloadPanoTask");

  private DownloadManager downloadManager;
  private MediaDownloader mediaDownloader;
  public final ShareProto.Share.FileMetadata fileMetadata;
  public final File file;
  private String accountName;
  private boolean reportError;
  public long bytesDownloaded = 0;
  public float previousReportedProgress = 0;
  public ProgressCallback callback = null;

  public DownloadPanoTask(
      ShareProto.Share.FileMetadata metadata,
      File file,
      String accountName,
      boolean reportError) {
    this.downloadManager = InstanceMap.get(DownloadManager.class);
    this.mediaDownloader = InstanceMap.get(MediaDownloader.class);
    this.fileMetadata = metadata;
    this.file = file;
    this.accountName = accountName;
    this.reportError = reportError;
  }

  @Override
  public final CharSequence getTitle(Context context) {
    return context.getText(R.string.app_name);
  }

  @Override
  public final CharSequence getName() {
    return file.getPath();
  }

  @Override
  public final int getIcon() {
    return R.drawable.quantum_ic_cardboard_camera_white_24;
  }

  @Override
  public final CharSequence getMessage(Context context, boolean success) {
    return success ? "" : context.getText(R.string.error_download_failed);
  }

  @Override
  public final ProcessingTask.Result process(Context context, ProgressCallback progressCallback) {
    // Stored before the download starts, because the stream built next receives this task and may
    // report progress through it.
    this.callback = progressCallback;
    progressCallback.setStatus(context.getText(R.string.downloading_photo));
    try {
      OutputStream stream = new ProgressReportingFileOutputStream(this, file);
      mediaDownloader.download(fileMetadata, stream);
      // The row is removed by the task's name, which is the file path, so only a completed
      // download clears it.
      downloadManager.taskStore.delete(
          "task_name like ?",
          new String[] {getName().toString()},
          false /* Do not check account_name */);

      // Notify the media store of the downloaded file.
      MediaStoreUtil.updateFile(context, file);
      // Store the owner's avatar url, adding a scheme to protocol-relative urls.
      String ownerAvatarUrl = fileMetadata.ownerAvatarUrl;
      if (ownerAvatarUrl == null) {
        ownerAvatarUrl = "";
      }
      if (ownerAvatarUrl.startsWith("//")) {
        ownerAvatarUrl = String.format("%s%s", "https:", ownerAvatarUrl);
      }

      // The hash is read from the written file after the media store update.
      String sha1 = IOUtil.computeSha1Hash(file.getPath());

      final DownloadStore entry = InstanceMap.get(DownloadStore.class);
      entry.insert(
          new DownloadStore.Entry(
              file.getPath(), fileMetadata.shareKey, ownerAvatarUrl, fileMetadata.ownerName, sha1));

    } catch (IOException e) {
      Log.e(TAG, "Download failed " + e);
      if (reportError) {
        downloadManager.taskStore.update(getName().toString(), 200);
      }
      // Without reportError the failure leaves no row of type 200 and the task reports itself
      // finished.
      return new ProcessingTask.Result(null /* finalName */, !reportError);
    }
    return new ProcessingTask.Result(null /* finalName */, true /* isFinished */);
  }
}
