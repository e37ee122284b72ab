package com.google.android.apps.cyclops.gallery;

import java.io.File;

/** Ensures that a directory stays below a maximum size. */
public final class DirectorySizeMonitor {
  public final File dir;
  public final long maxCacheSizeBytes;
  public final long minAgeDays;

  /**
   * Ensures that the specified directory has fewer than the
   * specified maximum cache size.
   *
   * All files rooted at the given directory will be included in
   * the size calculation.
   *
   * @param maxCacheSizeMB The maximum cache size, in mebibytes.
   * @param minAgeDays The minimum age a file must have to be considered
   * for deletion.
   */
  public DirectorySizeMonitor(File dir, long maxCacheSizeMB, long minAgeDays) {
    // Two shifts by 10 multiply by 1024 * 1024; for example 10 MiB becomes 10485760 bytes.
    maxCacheSizeBytes = maxCacheSizeMB << 10 << 10;
    this.minAgeDays = minAgeDays;
    this.dir = dir;
  }

  /**
   * Defaults: 10 MiB cap, and files must be at least a day old to be deleted.
   */
  public DirectorySizeMonitor(File dir) {
    this(dir, 10 /* maxCacheSizeMB */, 1 /* minAgeDays */);
  }
}
