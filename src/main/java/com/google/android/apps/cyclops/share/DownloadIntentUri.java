package com.google.android.apps.cyclops.share;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * A representation of the Uri scheme used for {@link android.content.Intent#ACTION_VIEW} intents
 * used to download shared media panos.
 *
 * <p> Uris of the following format are parsed:
 * <pre><code>
 *   cardboardcamera://<strong>share</strong>/<em>[version-int]</em>/<em>[share-key]</em>
 * </code></pre>
 *
 * <p> Any other Uri with a <code>panoid</code> query parameter is also accepted; the pano id is
 * then used as the share key.
 */
final class DownloadIntentUri {
  private int version;
  public String shareKey;

  /**
   * Returns {@code true} if the {@code version} of this {@link DownloadIntentUri} is equal to
   * the current version, 2.
   */
  public final boolean isCurrentVersion() {
    return version == 2;
  }

  /**
   * @return a DownloadIntentUri with the corresponding fields parsed out of the given Uri; or
   * null if the Uri could not be parsed.
   */
  public static DownloadIntentUri parse(Uri uri) {
    DownloadIntentUri intentUri = null;
    if (uri == null) {
      // Do nothing
    } else if ("cardboardcamera".equals(uri.getScheme())
        && "share".equals(uri.getHost())) {
      final List<String> pathSegments = uri.getPathSegments();
      int version;
      // A link with no path segments is still accepted but gets version -1, so it fails
      // isCurrentVersion.
      if (pathSegments.size() > 0) {
        try {
          version = Integer.parseInt(pathSegments.get(0));
        } catch (NumberFormatException exception) {
          // A non-numeric version rejects the whole Uri with null.
          return intentUri; // Corrupt.
        }
      } else {
        version = -1; // Invalid version.
      }

      // A key is present only from the second segment, e.g. share/2/abc gives version 2 and key
      // "abc".
      final String shareKey = (pathSegments.size() > 1) ? pathSegments.get(1) : null;
      intentUri = new DownloadIntentUri(version, shareKey);
    } else {
      // Check if old-style link was provided.
      String panoId = uri.getQueryParameter("panoid");

      if (!TextUtils.isEmpty(panoId)) {
        // Legacy links carry no version, so they are treated as current.
        intentUri = new DownloadIntentUri(2, panoId);
      }
    }
    return intentUri;
  }

  private DownloadIntentUri(int version, String shareKey) {
    this.version = version;
    this.shareKey = shareKey;
  }
}
