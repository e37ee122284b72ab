/*
 * Fetches the file at the metadata's download URL with a blocking OkHttp call and copies the
 * response body into the caller's stream.
 */
package com.google.android.apps.cyclops.share;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.cyclops.v1.nano.ShareProto;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Downloads media files over HTTP. */
public final class MediaDownloaderImpl implements MediaDownloader {
  private static Log.Tag TAG = new Log.Tag("MediaDownloaderImpl");

  @Override
  public final void download(ShareProto.Share.FileMetadata metadata, OutputStream writer)
      throws IOException {
    Log.d(TAG, "downloading url: " + metadata.downloadUrl);
    final Request request = new Request.Builder().url(metadata.downloadUrl).build();
    // A new client is created on every call.
    final OkHttpClient client = new OkHttpClient();
    Response response = client.newCall(request).execute();
    // Only a 2xx response is copied; any other status becomes an IOException carrying the code,
    // which DownloadPanoTask handles like any other I/O failure.
    if (response.isSuccessful()) {
      InputStream stream = response.body().byteStream();
      IOUtil.copyStream(stream, writer);
    } else {
      throw new IOException(
          "Download failed for " + metadata.downloadUrl + ", status " + response.code());
    }
  }
}
