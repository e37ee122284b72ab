package com.google.android.apps.cyclops.provider;

import android.net.Uri;

/**
 * Public contract to access downloads.
 */
public interface DownloadsContract {
  /** Base content URI to access files. */
  Uri URI = Uri.parse("content://com.google.vr.cyclops.provider/downloads");
}
