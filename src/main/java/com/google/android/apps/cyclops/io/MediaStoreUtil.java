/*
 * Keeps the Android media store in step with image files the app writes or removes, finding a
 * file's entry by matching its absolute path against the DATA column. updateFile inserts a new row
 * or updates the existing one, keeping an earlier positive DATE_TAKEN, and deleteFile removes the
 * row. Both rely on getMediastoreUri, which yields null when no row matches or the query is
 * refused.
 */
package com.google.android.apps.cyclops.io;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.image.BitmapIO;

import java.io.File;

/**
 * A utility class for getting media store metadata and updating the media store.
 */
public final class MediaStoreUtil {
  private static final Log.Tag TAG = new Log.Tag("MediaStoreUtil");

  /**
   * Returns the content URI of the first row whose DATA matches the path, such as
   * .../images/media/42 for _ID 42. Returns null for a null path, a refused query or no match.
   */
  private static Uri getMediastoreUri(Context context, String absolutePhotoPath) {
    Uri uri = null;
    if (absolutePhotoPath == null) {
      return uri;
    }
    String[] projection = new String[] {MediaStore.Images.Media._ID};

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          projection,
          MediaStore.Images.Media.DATA + " LIKE ?",
          new String[] { absolutePhotoPath },
          null);
    } catch (SecurityException e) {
      // No access to the media store; treated as not found
    }
    if (cursor == null) {
      return uri;
    }
    if (!cursor.moveToFirst()) {
      cursor.close();
      return uri;
    }
    int id = cursor.getColumnIndex(projection[0]);
    String photoUri = cursor.getString(id);
    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoUri);
    cursor.close();
    return uri;
  }

  /**
   * Inserts an entry if the file does not exist in the media store and updates the media store
   * entry otherwise.
   */
  @SuppressWarnings("deprecation")
  public static Uri updateFile(Context context, File file) {
    // Extension and MIME type come from the file name alone, so pano.jpg gives jpg and image/jpeg;
    // when no type is known, the column is left out.
    String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
    String mimeType = extension == null ? null :
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    Point size = BitmapIO.sizeofBitmap(file);
    long lastModifiedMillis = file.lastModified();
    // DATE_MODIFIED is in seconds while DATE_TAKEN is in milliseconds, so 1,500,000,123 ms is
    // stored here as 1,500,000.
    long lastModifiedSecond = lastModifiedMillis / 1000;

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
    values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "CardboardCamera");
    values.put(MediaStore.Images.ImageColumns.ORIENTATION, "0");
    values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, lastModifiedSecond);
    if (mimeType != null) {
      values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
    }
    // Width and height are set only when BitmapIO could read the size.
    if (size != null) {
      values.put(MediaStore.Images.ImageColumns.WIDTH, size.x);
      values.put(MediaStore.Images.ImageColumns.HEIGHT, size.y);
    }
    ContentResolver cr = context.getContentResolver();
    Uri uri = getMediastoreUri(context, file.getAbsolutePath());
    if (uri == null) {
      // New rows take the current time in seconds as the added time and the file's modification
      // time in milliseconds as the taken time.
      values.put(MediaStore.Images.ImageColumns.DATE_ADDED,
          System.currentTimeMillis() / 1000);
      values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, lastModifiedMillis);
      uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      // The stored DATE_TAKEN is read back and reused when positive, so rewriting a file keeps its
      // earlier taken time. When it is not positive the column is absent from values, and the
      // update leaves it unchanged.
      String[] projection = {MediaStore.Images.ImageColumns.DATE_TAKEN};
      long dateTaken = 0;
      Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
      if (cursor == null) {
      } else if (!cursor.moveToFirst()) {
        cursor.close();
      } else {
        try {
          int id = cursor.getColumnIndex(projection[0]);
          dateTaken = cursor.getLong(id);
        } finally {
          cursor.close();
        }
      }
      if (dateTaken > 0) {
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
      }

      try {
        // A failed update is only logged; the found URI is still returned.
        cr.update(uri, values, null, null);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
      }
    }
    return uri;
  }

  /**
   * Deletes an entry from the media store if the file exists, otherwise, returns false.
   */
  public static boolean deleteFile(Context context, File file) {
    // Returns false when no row matches the path or when the delete removes no rows.
    Uri uri = getMediastoreUri(context, file.getAbsolutePath());
    if (uri == null) {
      Log.e(TAG, "Cannot find the given file in the mediastore");
      return false;
    }
    if (context.getContentResolver().delete(uri, null, null) == 0) {
      Log.e(TAG, "Could not delete uri " + uri.toString());
      return false;
    }
    return true;
  }
}
