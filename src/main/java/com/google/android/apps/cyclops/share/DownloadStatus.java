package com.google.android.apps.cyclops.share;

/** Status of share link downloading. */
public enum DownloadStatus {
  /** Successful download. */
  SUCCESS,
  /** I/O error during the download. */
  ERROR_IO,
  /** Error due to an invalid link. */
  ERROR_INVALID_LINK,
  /** Error due to an invalid domain. */
  ERROR_DOMAIN
}
