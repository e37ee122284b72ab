package com.google.android.apps.cyclops.share;

import com.google.cyclops.v1.nano.ShareProto;

import java.io.IOException;
import java.io.OutputStream;

/** Interface for downloading media files from url. */
public interface MediaDownloader {
  /**
   * Writes the media body into the stream, which the caller owns and closes.
   */
  void download(ShareProto.Share.FileMetadata metadata, OutputStream outputStream)
      throws IOException;
}
