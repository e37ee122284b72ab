/*
 * Keeps a SQLite table of uploads, each row linking a local file path to a share key and an
 * account name. The constructor opens a writable database once, and insert,
 * deleteEntryWithShareKey and query all use that handle. getEntriesWithFilePath runs query and
 * turns each row into an Entry with entryFromCursor. Errors are caught rather than thrown: a
 * failed insert gives -1, a failed delete 0, a failed query null.
 */
package com.google.android.apps.cyclops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Database for storing uploads.
 */
public class UploadStore {
    /**
     * One upload row; insert writes these three fields and entryFromCursor reads them back.
     */
    public static final class Entry {
        public final String filePath;

        public final String shareKey;

        public final String accountName;

        public Entry(String filePath, String shareKey, String accountName) {
            this.filePath = filePath;
            this.shareKey = shareKey;
            this.accountName = accountName;
        }
    }

    static final class UploadDatabaseHelper extends SQLiteOpenHelper {
        UploadDatabaseHelper(Context context) {
            super(context, "UploadDatabase", null, 2);
        }


        @Override
        public final void onCreate(SQLiteDatabase db) {
            // share_key is UNIQUE but file_path is not, so one file can have several uploads, each
            // with its own key.
            db.execSQL("CREATE TABLE UploadDatabase (_id INTEGER PRIMARY KEY, file_path TEXT NOT NULL,share_key TEXT UNIQUE,account_name TEXT)");
        }


        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Moving up from version 1 drops the table and its rows, then recreates it with the
            // current columns.
            if (oldVersion == 1) {
                db.execSQL("DROP TABLE IF EXISTS UploadDatabase");
                onCreate(db);
            }
        }


        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS UploadDatabase");
            onCreate(db);
        }
    }

    private SQLiteDatabase db;

    public UploadStore(Context context) {
        UploadStore.UploadDatabaseHelper dbHelper = new UploadStore.UploadDatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public final synchronized int deleteEntryWithShareKey(String shareKey) {
        // LIKE makes % and _ in the key act as wildcards and matches ASCII letters in either case,
        // so one call may delete more than one row.
        String shareKeyWhereClause = "share_key like ?";

        String[] selectionArgs = new String[]{shareKey};
        int rowsDeleted = 0;
        // Any exception is swallowed and 0 returned, so a failed delete looks the same as no
        // matching row.
        try {
            rowsDeleted = db.delete("UploadDatabase",
                    shareKeyWhereClause,
                    selectionArgs);
        } catch (Exception localException) {

        }
        return rowsDeleted;
    }

    /**
     * The cursor must sit on a row and include all three columns, since getColumnIndex gives -1
     * for a missing one.
     */
    public static UploadStore.Entry entryFromCursor(Cursor cursor) {
        return new UploadStore.Entry(
                cursor.getString(cursor.getColumnIndex("file_path")),

                cursor.getString(cursor.getColumnIndex("share_key")),

                cursor.getString(cursor.getColumnIndex("account_name")));
    }

    public final List<UploadStore.Entry> getEntriesWithFilePath(String filePath) {
        List<UploadStore.Entry> entries = new ArrayList<>();

        String mSelectionClause = "file_path like ?";
        // A null cursor from a failed query yields an empty list, the same as no matches.
        Cursor cursor = query(null, mSelectionClause, new String[]{filePath}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UploadStore.Entry entry = entryFromCursor(cursor);
                entries.add(entry);
            }
            cursor.close();
        }
        return entries;
    }

    public final synchronized long insert(UploadStore.Entry entry) {
        ContentValues values = new ContentValues();
        values.put("file_path", entry.filePath);
        values.put("share_key", entry.shareKey);
        values.put("account_name", entry.accountName);
        // -1 is returned both when SQLite reports a failed insert and when the call throws.
        long itemId = -1;
        try {
            itemId = db.insertWithOnConflict("UploadDatabase", "", values, 5);
        } catch (Exception localException) {

        }
        return itemId;
    }

    public final synchronized Cursor query(String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("UploadDatabase");

        Cursor cursor = null;
        try {
            // A RuntimeException, for example from a malformed selection, is swallowed and null
            // returned, so callers must check for null.
            cursor = builder.query(db, null, selection, selectionArgs, null, null, null);
        } catch (RuntimeException e) {

        }
        return cursor;
    }
}
