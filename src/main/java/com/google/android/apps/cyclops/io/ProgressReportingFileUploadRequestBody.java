package com.google.android.apps.cyclops.io;

import com.google.android.apps.cyclops.share.UploadTask;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A RequestBody for a file to upload.
 * In particular, allows passing updates about bytes uploaded to a callback.
 */
public class ProgressReportingFileUploadRequestBody extends RequestBody {

  private File file;
  private MediaType mediaType;
  public UploadTask uploadTask;

  public ProgressReportingFileUploadRequestBody(UploadTask uploadTask, File file, String type) {
    this(file, type);
    this.uploadTask = uploadTask;
  }

  public ProgressReportingFileUploadRequestBody(File file, String type) {
    // A malformed string yields a null content type; two differing charsets throw
    // IllegalArgumentException.
    this.file = file;
    this.mediaType = MediaType.parse(type);
  }

  @Override
  public final long contentLength() {
    return file.length();
  }

  @Override
  public final MediaType contentType() {
    return mediaType;
  }

  @Override
  public final void writeTo(BufferedSink sink) throws IOException {
    Source source = null;
    try {
      source = Okio.source(file);
      long read;
      // The data is read in chunks of up to 4096 bytes into the sink buffer and flushed after
      // each, so the progress count follows bytes handed to the network rather than bytes only
      // buffered.
      while ((read = source.read(sink.buffer(), 4096)) != -1) {
        // This forces all data up to the current buffered location to be
        // written to the server stream.
        sink.flush();
        onBytesUploaded(read);
      }
    } finally {
      if (source != null) {
        source.close();
      }
    }
  }

  /**
   * Callback for when some bytes have been written to the stream.
   * This helps to keep track of the progress of the upload.
   */
  public void onBytesUploaded(long bytes) {
    // With the two-argument constructor uploadTask is null, and this throws. The callback is
    // invoked on the thread writing the request body.
    uploadTask.bytesUploaded += bytes;
    // Don't update progress unless we have changed the displayed progress value.
    float rawProgress = 1.0f * uploadTask.bytesUploaded / uploadTask.totalBytesToUpload;
    // Only let progress updates show in increments
    // of .02 (i.e. only update every 2% progress).
    float progress = (float) Math.floor(rawProgress * 50f) / 50f;
    if (progress != uploadTask.previousReportedProgress) {
      uploadTask.previousReportedProgress = progress;
      uploadTask.callback.onProgress(progress);
    }
  }
}
