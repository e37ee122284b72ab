// Stand-in for Play services' FileTeleporter: a file attached to feedback, given as its bytes, MIME
// type and file name.
package com.google.android.gms.feedback;

public class FileTeleporter {
  public final byte[] data;
  public final String mimeType;
  public final String fileName;

  public FileTeleporter(byte[] data, String mimeType, String fileName) {
    this.data = data;
    this.mimeType = mimeType;
    this.fileName = fileName;
  }

  /** The directory the data is written to, as a file, when the report that carries it is sent. */
  public java.io.File tempDir;

  public void setTempDir(java.io.File tempDir) {
    this.tempDir = tempDir;
  }
}
