package com.google.android.apps.cyclops.gallery;

import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Executable task that trims an internal cache directory to a maximum
 * size by deleting files if necessary.
 */
public final class TrimTask implements Runnable {

  private DirectorySizeMonitor monitor;

  public TrimTask(DirectorySizeMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public void run() {
    DirectorySizeMonitor d = monitor;
    long sizeBytes = IOUtil.sizeOf(d.dir);
    if (sizeBytes <= d.maxCacheSizeBytes) {
      return;  // Nothing to do.
    }

    // Trim down to at most half the maximum to avoid repeatedly triggering.
    long targetBytes = sizeBytes - (d.maxCacheSizeBytes / 2);
    long bytesTrimmed = 0;

    // Sort by modification time.
    File[] files = d.dir.listFiles();
    Arrays.sort(files, new Comparator<File>() {
      @Override public int compare(File lhs, File rhs) {
        return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
      }
    });

    // Go through files from oldest to newest deleting them.
    long timestamp = System.currentTimeMillis();
    for (File file : files) {
      // Integer division rounds down, so a file 47 hours old counts as one day old.
      long fileAgeDays = (timestamp - file.lastModified()) / (1000 * 60 * 60 * 24);
      // Recent files are kept even if the cap is still exceeded after the loop.
      if (fileAgeDays < d.minAgeDays) {
        continue;
      }
      long fileSizeBytes = IOUtil.sizeOf(file);
      // Only bytes actually deleted count toward the target.
      if (IOUtil.delete(file)) {
        bytesTrimmed += fileSizeBytes;
      }
      if (bytesTrimmed >= targetBytes) {
        break;
      }
    }
  }
}
