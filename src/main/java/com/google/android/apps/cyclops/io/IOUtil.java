/*
 * Gathers static file helpers used across the app: the storage permission check and request, fixed
 * public, private and cache folders, whole-file reading and writing, recursive delete, size and
 * move, an HTTP download through OkHttp, flat zipping of a folder, and a SHA-1 file digest. Most
 * helpers report failure by returning false, null or an empty array, while copyFile, zipDirectory
 * and copyStream throw IOException instead. move relies on copyFile, readFileToByteArray backs
 * zipDirectory and computeSha1Hash, and downloadFile relies on copyStream.
 */
package com.google.android.apps.cyclops.io;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.google.android.apps.cyclops.common.Log;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.PatternSyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * I/O utility methods.
 */
public final class IOUtil {

  private static Log.Tag TAG = new Log.Tag("IOUtil");

  /** Whether the app may write the panoramas and datasets to external storage. */
  public static boolean hasStoragePermission(Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  /** Asks the user for the storage permission that hasStoragePermission checks. */
  public static void requestStoragePermission(Activity activity) {
    ActivityCompat.requestPermissions(
        activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
  }

  /** Public folder of the finished panoramas, the one the gallery lists; made if missing. */
  public static File getPanoramasFolder() {
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        "CardboardCamera");
    dir.mkdirs();
    return dir;
  }

  /** Private folder that holds one dataset folder a capture. */
  public static File getPrivateDatasetsDir(Context context) {
    return new File(context.getFilesDir(), "datasets");
  }

  /** Public folder that debug builds move datasets to. */
  public static File getPublicDatasetsDir() {
    return new File(Environment.getExternalStorageDirectory(), "cyclops/datasets");
  }

  /** Cache folder of the bundles made for sharing; made if missing. */
  public static File getShareCacheDir(Context context) {
    File dir = new File(context.getCacheDir(), "share");
    dir.mkdirs();
    return dir;
  }

  /** Public folder that shared panoramas are downloaded to. */
  public static File getDownloadsFolder() {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "cyclops");
  }

  /** Cache folder of the thumbnails of shared panoramas being downloaded; made if missing. */
  public static File getThumbnailCacheDir(Context context) {
    File dir = new File(context.getCacheDir(), "thumbnails");
    dir.mkdirs();
    return dir;
  }

  /** Private folder that the sample panoramas are installed to; made if missing. */
  public static File getSamplePhotosDir(Context context) {
    File dir = new File(context.getFilesDir(), "demo");
    dir.mkdirs();
    return dir;
  }

  /** Public folder that earlier versions installed the sample panoramas to. */
  public static File getSamplePhotosLegacyDir() {
    return new File(Environment.getExternalStorageDirectory(), "cyclops/demo");
  }

  /** Names of the assets in the asset folder path; none when it cannot be listed. */
  public static String[] listAssets(Context context, String path) {
    try {
      return context.getAssets().list(path);
    } catch (IOException e) {
      Log.e(TAG, e.getMessage());
      return new String[0];
    }
  }

  /**
   * Save byte array to file.
   */
  public static boolean saveToFile(byte[] data, String path) {
    // Creates or truncates the file at path; any exception, including one from a missing parent
    // folder, yields false.
    try {
      FileOutputStream outputStream = new FileOutputStream(path);
      outputStream.write(data);
      outputStream.close();
    } catch(Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Deletes a file or directory recursively.
   */
  public static boolean delete(File file) {
    boolean success = true;
    // Children are deleted first because File.delete removes only empty directories; &= keeps
    // deleting after a failure and still reports it at the end.
    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        success &= delete(child);
      }
    }
    success &= file.delete();
    return success;
  }

  /**
   * Returns recursive directory size in bytes.
   */
  public static long sizeOf(File file) {
    long length = 0;
    // Paths that are neither a file nor a directory, such as missing ones, count as zero.
    if (file.isFile()) {
      length = file.length();
    } else if (file.isDirectory()) {
      for (File file2 : file.listFiles()) {
        length += sizeOf(file2);  // recursive call
      }
    }
    return length;
  }

  /**
   * Downloads the contents of the given URL as a file.
   */
  public static boolean downloadFile(String url, File outputFile) {
    Request request;
    try {
      // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL.
      request = new Request.Builder().url(url).build();
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Bad url " + url + ": " + e);
      return false;
    }

    InputStream input;
    try {
      // A new client is made for each call, and execute blocks until the response arrives, so
      // callers must not be on Android's main thread.
      Response response = new OkHttpClient().newCall(request).execute();
      if (response == null || !response.isSuccessful()) {
        Log.d(TAG, "Download failed " + response.code() + " " + response.message());
        return false;
      }
      input = response.body().byteStream();
    } catch (IOException e) {
      Log.e(TAG, e.getMessage());
      return false;
    }

    // Copy and close failures each turn the result false, but both streams are still closed.
    boolean result = true;
    try {
      OutputStream output = new FileOutputStream(outputFile);
      try {
        copyStream(input, output);
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
        result = false;
      } finally {
        try {
          input.close();
        } catch (IOException e) {
          Log.e(TAG, e.getMessage());
          result = false;
        }

        try {
          output.close();
        } catch (IOException e) {
          Log.e(TAG, e.getMessage());
          result = false;
        }
      }
    } catch (FileNotFoundException e) {
      Log.e(TAG, e.getMessage());
      result = false;
      try {
        input.close();
      } catch (IOException e2) {
        Log.e(TAG, e2.getMessage());
      }
    }
    return result;
  }

  /**
   * Moves src into destDir under the same name; for example, move(/a/x, /b) produces /b/x.
   * Directories are moved entry by entry and the emptied source folder is then deleted. Returns
   * false if any step fails, and whatever could not be moved stays in place.
   */
  public static boolean move(File src, File destDir) {
    boolean result = true;
    File dest = new File(destDir, src.getName());
    if (src.isDirectory()) {
      dest.mkdirs();
      for (File sub : src.listFiles()) {
        result &= move(sub, dest);
      }
      // This succeeds only when every child has left, since File.delete needs an empty directory.
      result &= src.delete();
    } else {
      // renameTo can fail, for example across file systems; the file is then copied and deleted
      // instead.
      if (!src.renameTo(dest)) {
        try {
          copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
        } catch (IOException e) {
          result = false;
        }
        // The source is deleted only when the copy succeeded.
        result = result && src.delete();
      }
    }
    return result;
  }

  /**
   * Copies a whole file, first creating missing parent folders and the destination; an existing
   * destination is overwritten.
   */
  public static void copyFile(String fromFile, String toFile) throws IOException {
    FileChannel input = null;
    FileChannel output = null;

    File dest = new File(toFile);
    if (!dest.exists()) {
      if (!dest.getParentFile().exists()) {
        if (!dest.getParentFile().mkdirs()) {
          throw new IOException("Failed to create directories for " + dest.getParentFile());
        }
      }
      if (!dest.createNewFile()) {
        throw new IOException("Failed to create file: " + dest.createNewFile());
      }
    }
    try {
      input = new FileInputStream(fromFile).getChannel();
      output = new FileOutputStream(toFile).getChannel();

      // A single transfer of input.size() bytes into the truncated output, starting at position 0.
      output.transferFrom(input, 0, input.size());
    } finally {
      if (input != null) {
        input.close();
      }
      if (output != null) {
        output.close();
      }
    }
  }

  /**
   * Reads a whole file into an array sized from its length. Returns null when the file cannot be
   * opened or read; for example, a missing file reports a length of 0 and then fails on opening.
   */
  public static byte[] readFileToByteArray(File file) {
    int length = (int) file.length();
    byte buffer[] = new byte[length];
    FileInputStream f = null;
    try {
      f = new FileInputStream(file);
      int offset = 0;
      // read may return fewer bytes than asked for, so it loops until the array is full; if the
      // file shrank, the tail stays zero.
      while (offset < length) {
        int n = f.read(buffer, offset, length - offset);
        // End of stream reached early
        if (n < 0) {
          break;
        }
        offset += n;
      }
    } catch (IOException e) {
      buffer = null;
    } finally {
      if (f != null) {
        try {
          f.close();
        } catch (IOException e) {
          // Ignored
        }
      }
    }
    return buffer;
  }

  /**
   * Zips the regular files directly inside dir into a flat archive at path, skipping subfolders
   * and any name that fully matches the regex excluded. Does nothing when dir is not a directory;
   * on an IOException the partial archive is deleted and the exception is rethrown.
   */
  public static void zipDirectory(String dir, String excluded, String path)
      throws IOException {
    File directory = new File(dir);
    if (!directory.isDirectory()) {
      return;
    }
    File[] files = directory.listFiles();

    FileOutputStream fos = new FileOutputStream(path);
    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
    try {
      for (File f : files) {
        if (f.isDirectory()) {
          continue;
        }
        String fileName = f.getName();
        try {
          // String.matches needs the whole name to match, so .*\.tmp skips a.tmp; an invalid
          // pattern excludes nothing.
          if (fileName.matches(excluded)) {
            continue;
          }
        } catch (PatternSyntaxException e) {
          // Ignore it, just a bad pattern string
        }
        byte[] d = readFileToByteArray(f);
        zos.putNextEntry(new ZipEntry(fileName));
        zos.write(d);
        zos.closeEntry();
      }
    } catch (IOException e) {
      (new File(path)).delete();
      throw e;
    } finally {
      zos.close();
      fos.close();
    }
  }

  /**
   * Copies in 8 KB chunks until read reports no more bytes; neither stream is closed here.
   */
  public static final void copyStream(InputStream is, OutputStream os)
      throws IOException {
    byte[] bytes = new byte[8192];
    int count;
    while ((count = is.read(bytes)) > 0) {
      os.write(bytes, 0, count);
    }
  }

  /**
   * Returns the SHA-1 of the file's whole content as URL-safe Base64 without padding or line
   * breaks, which is 27 characters for the 20-byte digest. Returns null when the file cannot be
   * read.
   */
  public static String computeSha1Hash(String filePath) {
    String digest = null;
    byte[] data = readFileToByteArray(new File(filePath));
    if (data != null) {
      try {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        digest = Base64.encodeToString(sha1.digest(data),
            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
      } catch (NoSuchAlgorithmException e) {
        // Ignore, digest is not computed
      }
    }
    return digest;
  }
}
