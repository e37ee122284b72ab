package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.cyclops.v1.nano.ShareProto;

import java.io.File;

/**
 * Asynchronous task responsible for downloading thumbnails.
 */
public final class ThumbnailDownloadTask extends AsyncTask<Void, Void, Void> {
  private static Log.Tag TAG = new Log.Tag("ThumbnailDownloadTask");

  /** The file to download a thumbnail for. */
  private ShareProto.Share.FileMetadata file;

  /** The task where this thumbnail download was initiated. */
  private String taskName;

  /** The cache file for the thumbnail. */
  private File thumbnailCacheFile;

  /**
   * Runs off the UI thread, so the blocking download and the bitmap decode happen here.
   */
  @Override
  protected Void doInBackground(Void... params) {
    // Cache the thumbnail data.
    if (file.fifeUrl != null) {
      String fifeUrlthumbnailUrl = file.fifeUrl;
      if (fifeUrlthumbnailUrl == null) {
        fifeUrlthumbnailUrl = null;
      } else {
        // Only the part before the first '=' is kept, so any size options already on the URL are
        // dropped. For example ".../abc=w200-h100" becomes ".../abc=w1024-h360-n-sg".
        int idx = fifeUrlthumbnailUrl.indexOf('=');
        if (idx != -1) {
          fifeUrlthumbnailUrl = fifeUrlthumbnailUrl.substring(0, idx);
        }
      }
      fifeUrlthumbnailUrl =
          String.valueOf(fifeUrlthumbnailUrl).concat("=w1024-h360-n-sg");

      Log.d(
          TAG,
          ("Downloading fifeUrl thumbnail " + fifeUrlthumbnailUrl));

      if (IOUtil.downloadFile(fifeUrlthumbnailUrl, thumbnailCacheFile)) {
        // The decode returns null for a file that is not a readable image. Nothing is stored or
        // announced then.
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailCacheFile.getPath());
        if (bitmap != null) {
          // Store the bitmap in memory, then notify observers of the task store.
          InstanceMap.get(TaskThumbnailStore.class).put(taskName, bitmap);

          // Observers of TaskStore.URI are told to reload, so they pick up the new thumbnail.
          InstanceMap.get(TaskStore.class).context.getContentResolver().notifyChange(
              TaskStore.URI, null /*observer*/);
        }
      } else {
        Log.d(TAG, ("Thumbnail failed " + fifeUrlthumbnailUrl));
      }
    }

    return null;
  }

  ThumbnailDownloadTask(Context context, ShareProto.Share.FileMetadata file, String taskName) {
    super();
    this.file = file;
    this.taskName = taskName;
    // The name is built only from the last part of file.fileName, so files with equal names share
    // one cache file. A null name yields "null_thumbnail.jpg".
    thumbnailCacheFile = new File(
        IOUtil.getThumbnailCacheDir(context),
        new File(String.valueOf(file.fileName)).getName().concat("_thumbnail.jpg"));
  }
}
