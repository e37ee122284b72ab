/*
 * Keeps a SQLite table of photo paths with their modified times, and wraps query, insert and
 * delete on it with change notifications on a content URI so that cursors from query can refresh.
 * The constructor opens the database once through DatabaseHelper and keeps that handle, which
 * every later call reuses. The public methods are synchronized on the store, so calls from several
 * threads run one at a time. The schema is at version 1, and any upgrade or downgrade drops the
 * table and recreates it empty.
 */
package com.google.android.apps.cyclops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class PhotoStore {
  /**
   * Cursors from query register on this URI; insert notifies a child URI with the new row id
   * appended, e.g. id 7 gives ".../photos/7", and delete notifies the base URI itself.
   */
  private static Uri URI = Uri.parse("content://com.google.vr.cyclops/photos");

  private SQLiteDatabase db;
  private Context context;

  /**
   * True only when the cursor's columns include "data"; a cursor projected to just "_id" gives
   * false.
   */
  public static boolean isValidCursor(Cursor cursor) {
    return cursor.getColumnIndex("data") >= 0;
  }

  public PhotoStore(Context context) {
    this.context = context;

    DatabaseHelper dbHelper = new DatabaseHelper(context);
    db = dbHelper.getReadableDatabase();
  }

  public final synchronized Cursor query(String[] projection, String selection, String[] selectionArgs,
                                   String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("photos");

    // Returns the projected columns of the rows of photos that match the selection,
    // ordered by sortOrder.
    Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    if (cursor == null) {
      // Check that query succeeded
      return null;
    } else {
      cursor.getCount(); // Force the cursor to load its rows
      cursor.setNotificationUri(context.getContentResolver(), URI);
    }
    return cursor;
  }

  public final synchronized long insert(String path, long date_modified_secs) {
    ContentValues values = new ContentValues();
    values.put("data", path);
    values.put("date_modified", date_modified_secs);
    // Because data is UNIQUE, inserting a path that already exists replaces the old row, and the
    // id returned is that of the new row.
    long itemId = db.insertWithOnConflict("photos", "", values, SQLiteDatabase
        .CONFLICT_REPLACE);

    Uri item = URI.buildUpon().appendPath(Long.toString(itemId)).build();
    context.getContentResolver().notifyChange(item, null);
    return itemId;
  }

  public final synchronized int delete(String selection, String[] selectionArgs) {
    return delete(selection, selectionArgs, true);
  }

  private synchronized int delete(String selection, String[] selectionArgs, boolean notify) {
    int rows = db.delete("photos", selection, selectionArgs);
    context.getContentResolver().notifyChange(URI, null);
    return rows;
  }

  static final class DatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
      // data is UNIQUE NOT NULL, so each path is stored at most once and a null path cannot be
      // stored.
      db.execSQL("CREATE TABLE photos (_id INTEGER PRIMARY KEY, data TEXT UNIQUE NOT NULL, "
          + "date_modified INTEGER )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS photos");
      onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS photos");
      onCreate(db);
    }

    DatabaseHelper(Context context) {
      super(context, "photos", null, 1);
    }
  }
}
