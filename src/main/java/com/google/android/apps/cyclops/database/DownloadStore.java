package com.google.android.apps.cyclops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.provider.DownloadsContract;

/**
 * Table for information about downloaded photos.
 * file_path       -> Local path of the file
 * share_key       -> Share key of the remote file
 * owner_picture   -> Picture of the owner
 * owner_name      -> Owner's display name
 * date_modified   -> Modified date of the file
 * file_hash_sha1  -> SHA-1 hash of the file
 */
public class DownloadStore {
  public static final Log.Tag TAG = new Log.Tag("DownloadStore");

  private static Uri URI = DownloadsContract.URI;

  private Context context;
  private DownloadDatabaseHelper dbHelper;

  public static boolean isValidCursor(Cursor cursor) {
    return cursor.getColumnIndex("file_path") >= 0;
  }

  public DownloadStore(Context context) {
    this.context = context;
    this.dbHelper = new DownloadDatabaseHelper(context);
  }

  /**
   * Opens the "DownloadDatabase" file at schema version 6. From version 5 on, the rows live in a
   * table named "downloads". Before that, the table had the same name as the file.
   */
  static final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY, file_path TEXT UNIQUE,"
              + "share_key TEXT,owner_picture TEXT,owner_name TEXT,date_modified INTEGER,"
              + "file_hash_sha1 TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.d(TAG, "Download store upgrade from " + oldVersion + " to " + newVersion);
      // Databases older than version 4 are dropped and recreated empty, so their download records
      // are lost.
      if (oldVersion < 4) {
        // OK, not worth fighting nature here. Nuke the old table.
        db.execSQL(dropTableStatement("DownloadDatabase"));
        onCreate(db);
      } else {
        // A database below version 5 gets the version 6 table from onCreate, hash column included.
        if (oldVersion < 5) {
          // The new table must exist before the copy. The old table is dropped only after its rows
          // have been copied.
          onCreate(db);
          // Database V4 -> V5: copy the entries of the old table into the new "downloads" table,
          // taking the share key from the old "file_id" column.
          String migrationScript = "INSERT INTO downloads(_id,file_path,share_key,owner_picture,"
                  + "owner_name ,date_modified) SELECT _id,file_path,file_id,owner_picture,"
                  + "owner_name ,date_modified FROM DownloadDatabase";
          db.execSQL(migrationScript);
          // Drop the old table.
          db.execSQL(dropTableStatement("DownloadDatabase"));
        }
        if (oldVersion == 5) {
          // Add file_hash_sha1 column, null by default.
          String migrationScript1 = "ALTER TABLE downloads ADD COLUMN file_hash_sha1 TEXT DEFAULT NULL";
          db.execSQL(migrationScript1);
        }
      }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // We need to drop the current table and recreate to allow the downgrade to succeed
      String tableName =
          oldVersion > 4 ? "downloads"
                         : "DownloadDatabase";
      // Only the one table picked by oldVersion is dropped: "downloads" above version 4, the old
      // table name otherwise.
      db.execSQL(dropTableStatement(tableName));
      onCreate(db);
    }

    DownloadDatabaseHelper(Context context) {
      super(context, "DownloadDatabase", null, 6);
    }

    private static String dropTableStatement(String tableName) {
      String str = "DROP TABLE IF EXISTS ";
      // Presizes the builder to the exact result length, so appending never has to grow the
      // buffer.
      return new StringBuilder(String.valueOf(str).length() + String.valueOf(tableName).length())
          .append(str).append(tableName).toString();
    }
  }

  public static final class Entry {

    public final String filePath;
    public final String shareKey;
    public final String ownerPicture;
    public final String ownerName;
    public final String fileHashSha1;
    public final long dateModified;

    public Entry(String filePath, String shareKey, String ownerPicture,
                 String ownerName, String fileHashSha1) {
      // date_modified is kept in whole seconds. For example, 1500 ms becomes 1.
      this(filePath, shareKey, ownerPicture, ownerName, fileHashSha1, System.currentTimeMillis() / 1000);
    }

    public Entry(String filePath, String shareKey, String ownerPicture,
                 String ownerName, String fileHashSha1, long dateModified) {
      this.filePath = filePath;
      this.ownerPicture = ownerPicture;
      this.ownerName = ownerName;
      this.shareKey = shareKey;
      this.dateModified = dateModified;
      this.fileHashSha1 = fileHashSha1;
    }
  }

  /**
   * The path is matched with LIKE, so any % or _ in it acts as a wildcard. A failed delete returns
   * 0, and observers of URI are notified either way.
   */
  public final synchronized int delete(String filePath) {
    String filePathWhereClause = "file_path like ?";
    String[] selectionArgs = new String[]{filePath};
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int rowsDeleted = 0;
    try {
      rowsDeleted = db.delete("downloads",
          filePathWhereClause,
          selectionArgs);
    } catch (Exception e) {
      // Failure to delete, such is life.
    }
    context.getContentResolver().notifyChange(URI, null);
    return rowsDeleted;
  }

  /**
   * Returns only the first matching row. Returns null when the query fails or matches nothing.
   */
  public final Entry getEntryForSelection(String mSelectionClause, String[] mSelectionArgs) {
    Cursor cursor = query(null, mSelectionClause, mSelectionArgs, null);
    if (cursor == null) {
      return null;
    } else if (cursor.getCount() == 0) {
      cursor.close();
      return null;
    }

    cursor.moveToFirst();
    Entry entry = new Entry(
        cursor.getString(cursor.getColumnIndex("file_path")),
        cursor.getString(cursor.getColumnIndex("share_key")),
        cursor.getString(cursor.getColumnIndex("owner_picture")),
        cursor.getString(cursor.getColumnIndex("owner_name")),
        cursor.getString(cursor.getColumnIndex("file_hash_sha1")),
        cursor.getLong(cursor.getColumnIndex("date_modified")));
    cursor.close();
    return entry;
  }

  public final Entry getEntryWithFilePath(String filePath) {
    return getEntryForSelection("file_path like ?", new String[]{filePath});
  }

  public final synchronized long insert(Entry entry) {
    ContentValues values = new ContentValues();
    values.put("file_path", entry.filePath);
    values.put("share_key", entry.shareKey);
    values.put("owner_picture", entry.ownerPicture);
    values.put("owner_name", entry.ownerName);
    values.put("file_hash_sha1", entry.fileHashSha1);
    values.put("date_modified", entry.dateModified);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long itemId = -1;
    try {
      // file_path is UNIQUE, so inserting an existing path replaces that row, and the row gets a
      // new _id. Observers are notified only when the insert succeeds.
      itemId = db.insertWithOnConflict("downloads", "", values,
          SQLiteDatabase.CONFLICT_REPLACE);
    } catch (Exception e) {
      // Insert failed, itemId stays -1.
    }
    if (itemId != -1) {
      Uri item = URI.buildUpon().appendPath(Long.toString(itemId)).build();
      context.getContentResolver().notifyChange(item, null);
    }
    return itemId;
  }


  public final synchronized Cursor query(String[] projection, String selection, String[] selectionArgs,
                                   String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("downloads");
    builder.setStrict(true); // filter out non-existent fields and sql injection

    Cursor cursor = null;
    // A writable handle is used even though this only reads.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    } catch (RuntimeException e) {
      // Query failed, a null cursor is returned below.
    }
    if (cursor == null) {
      // Check that query succeeded
      return null;
    } else {
      cursor.getCount(); // Force the cursor to load its rows
      // Lets cursor holders hear about the notifyChange calls made by insert and delete.
      cursor.setNotificationUri(context.getContentResolver(), URI);
    }
    return cursor;
  }

  /**
   * Finds media store images whose _data contains filePath anywhere. For example, "/a" becomes the
   * pattern "%/a%". Returns null when the media store denies access.
   */
  public final Cursor queryMediastoreFilesInPath(String filePath) {
    StringBuilder selection = new StringBuilder(2 + String.valueOf(filePath).length())
        .append("%").append(filePath).append("%");
    String[] selectionArgs = new String[] {selection.toString()};
    String orderBy = "_data ASC";

    Cursor files = null;
    try {
      files = context.getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", selectionArgs, orderBy);
    } catch (SecurityException e) {
      // No access to the media store, return null.
    }
    return files;
  }
}
