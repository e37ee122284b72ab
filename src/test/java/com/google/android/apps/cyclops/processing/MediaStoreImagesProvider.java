package com.google.android.apps.cyclops.processing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The system MediaStore's images table for the processing tests: an in-memory SQLite table with
 * the columns MediaStoreUtil.updateFile writes, since the host's media provider refuses _data.
 */
public class MediaStoreImagesProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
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
    return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insertOrThrow("images", null, values));
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return db.delete("images", selection, selectionArgs);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return db.update("images", values, selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }
}
