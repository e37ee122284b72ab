package com.google.android.apps.cyclops.io;

import com.google.android.apps.cyclops.share.DownloadPanoTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reports download progress to downloadTask on each write. The constructor without a task leaves
 * downloadTask null, and writing through such a stream throws.
 */
public class ProgressReportingFileOutputStream extends FileOutputStream{
  public DownloadPanoTask downloadTask;

  public ProgressReportingFileOutputStream(File file) throws FileNotFoundException{
   super(file);
  }

  public ProgressReportingFileOutputStream(DownloadPanoTask downloadTask, File file)
      throws FileNotFoundException{
   this(file);
   this.downloadTask = downloadTask;
  }

  @Override
  public void write(byte[] buffer) throws IOException{
    // The count is added before the bytes are written, so a failed write still counts as progress.
    onBytesWritten(buffer.length);
    super.write(buffer);
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException{
    onBytesWritten(length);
    super.write(buffer, offset, length);
  }

  @Override
  public void write(int oneByte) throws IOException{
    onBytesWritten(1);
    super.write(oneByte);
  }

  /**
   * Callback for when some bytes have been written to the stream.
   * This helps to keep track of the progress of the download.
   * @param bytes Number of bytes just written.
   */
  public void onBytesWritten(long bytes) {
    downloadTask.bytesDownloaded += bytes;
    // Avoid issues with divide-by-zero.
    if (downloadTask.fileMetadata.fileSize.longValue() != 0) {
      // Don't update progress unless we have changed the displayed progress value.
      float rawProgress = 1.0f * downloadTask.bytesDownloaded / downloadTask.fileMetadata.fileSize;
      // Only let progress updates show in increments
      // of .02 (i.e. only update every 2% progress).
      float progress = (float) Math.floor(rawProgress * 50f) / 50f;
      if (progress != downloadTask.previousReportedProgress) {
        downloadTask.previousReportedProgress = progress;
        downloadTask.callback.setProgress(progress);
      }
    }
  }

}
