/*
 * Serves ContentResolver calls for the images authority from one SQLite table kept in memory for
 * the life of the provider instance. Each operation first turns a row URI into an _id selection
 * and then runs the matching SQLiteDatabase call. insert and delete notify observers of the URI
 * they were given, and query registers its cursor on that URI.
 */
package com.google.android.apps.cyclops.io;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The system MediaStore's images table for the tests: an in-memory SQLite table with the columns
 * that MediaStoreUtil.updateFile writes (the host's media provider refuses _data), on which the
 * gallery's queries run with their selections and sort orders. A URI ending in an id names that row.
 */
public class MediaStoreTestProvider extends ContentProvider {
  /**
   * In-memory database created in onCreate; nothing outlives the provider instance.
   */
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    // create(null) opens an in-memory database with no file behind it.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
        + " _display_name TEXT, description TEXT, orientation TEXT, _size INTEGER,"
        + " date_modified INTEGER, mime_type TEXT, width INTEGER, height INTEGER,"
        + " date_added INTEGER, datetaken INTEGER)");
    return true;
  }

  @Override
  public Cursor query(
      Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    if (isRow(uri)) {
      // The id from the URI replaces any caller selection, and the args are dropped because the
      // new selection has no placeholders; a URI ending in /7 selects only _id = 7.
      selection = "_id = " + ContentUris.parseId(uri);
      selectionArgs = null;
    }
    Cursor cursor = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    // Lets observers of this URI, such as loaders, hear about later changes notified on it.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // insertOrThrow raises on a constraint failure instead of returning -1, so the returned row
    // URI carries the id of a row that was actually inserted.
    Uri row = ContentUris.withAppendedId(uri, db.insertOrThrow("images", null, values));
    getContext().getContentResolver().notifyChange(uri, null);
    return row;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    if (isRow(uri)) {
      selection = "_id = " + ContentUris.parseId(uri);
      selectionArgs = null;
    }
    int rows = db.delete("images", selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return rows;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    if (isRow(uri)) {
      selection = "_id = " + ContentUris.parseId(uri);
      selectionArgs = null;
    }
    // Unlike insert and delete, update sends no change notification.
    return db.update("images", values, selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri) {
    // Every URI reports image/jpeg, whether it names a row or the whole table.
    return "image/jpeg";
  }

  private static boolean isRow(Uri uri) {
    // A row URI is one whose last path segment is all digits: "42" matches, while "media" does
    // not.
    return uri.getLastPathSegment().matches("\\d+");
  }
}
