package com.google.android.apps.cyclops.io;

import com.google.android.apps.cyclops.share.UploadTask;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;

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
    // Mirrors the MediaType parsing, but a malformed string yields a null content type instead of
    // throwing. Two differing charsets still throw IllegalArgumentException.
    this.file = file;

    // Parses "type/subtype; parameters" into a MediaType; null if the string is malformed.

    Matcher typeSubtype = MediaType.TYPE_SUBTYPE.matcher(type);
    if (!typeSubtype.lookingAt()) {
      this.mediaType = null;
      return;
    }
    String mediaType = typeSubtype.group(1).toLowerCase(Locale.US);
    String subType = typeSubtype.group(2).toLowerCase(Locale.US);

    String charset = null;
    Matcher parameter = MediaType.PARAMETER.matcher(type);
    // Each pass matches one "; name=value" parameter from the end of the previous match; any
    // unparsable remainder voids the whole type.
    for (int s = typeSubtype.end(); s < type.length(); s = parameter.end()) {
      parameter.region(s, type.length());
      if (!parameter.lookingAt()) {
        this.mediaType = null;
        return;
      }

      String name = parameter.group(1);
      if (name == null || !name.equalsIgnoreCase("charset")) {
        continue;
      }
      String charsetParameter = parameter.group(2) != null
          ? parameter.group(2) // Value is a double-quoted string.
          : parameter.group(3); // Value is a token.
      if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
        throw new IllegalArgumentException("Multiple different charsets: " + type);
      }
      charset = charsetParameter;
    }

    this.mediaType = new MediaType(type, mediaType, subType, charset);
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
