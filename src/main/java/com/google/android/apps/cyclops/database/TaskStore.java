package com.google.android.apps.cyclops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Table for storing tasks and their status.
 */
public class TaskStore{
  public static final Uri URI =
      Uri.parse("content://com.google.vr.cyclops/tasks");

  private SQLiteDatabase db;
  public final Context context;

  public static boolean isTaskCursor(Cursor cursor) {
    return cursor.getColumnIndex("task_name") >= 0;
  }

  public TaskStore(Context context) {
    this.context = context;
    DatabaseHelper dbHelper = new DatabaseHelper(context);
    db = dbHelper.getReadableDatabase();
  }


  public final synchronized Cursor query(String[] projection, String selection, String[] selectionArgs,
                                   String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables("tasks");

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

  /**
   * task_name is UNIQUE, so reinserting a name replaces the whole row under a new _id. When args
   * is null, task_args stays NULL.
   */
  public final synchronized long insert(String taskName, int type, int status, byte[] args) {
    ContentValues values = new ContentValues();
    values.put("task_name", taskName);
    values.put("task_type", type);
    values.put("task_status", status);
    if (args != null) {
      values.put("task_args", args);
    }
    long taskId = db.insertWithOnConflict("tasks", "", values, SQLiteDatabase
            .CONFLICT_REPLACE);
    Uri task = URI.buildUpon().appendPath(Long.toString(taskId)).build();
    context.getContentResolver().notifyChange(task, null);
    return taskId;
  }

  /**
   * Looks up the task's _id by name, then writes newStatus to that row. Returns the _id when a
   * row changed, and -1 when no task has that name or nothing was updated.
   */
  public final synchronized long update(String taskName, int newStatus) {
    int taskId;
    long rows;
    // Find the row id of the task by using the task name.
    String selectionClause = "task_name = ?";
    String[] args = new String[] { taskName };
    // Assumes query returns a cursor. A null result would throw on getCount.
    Cursor cursor = query(new String[]{"_id"}, selectionClause, args, null);
    if (cursor.getCount() == 0) {
      // If the cursor does not contain anything we have an error.
      return -1;
    }
    cursor.moveToFirst();
    taskId = cursor.getInt(cursor.getColumnIndex("_id"));
    cursor.close();

    // Perform the update using the task_id, setting the new status
    ContentValues values = new ContentValues();
    values.put("task_name", taskName);
    values.put("task_status", newStatus); // status

    selectionClause = "_id = ?";
    // The row is updated by the _id found above, not by name.
    args = new String[] { Integer.toString(taskId) };

    rows = db.updateWithOnConflict("tasks", values, selectionClause, args,
            SQLiteDatabase .CONFLICT_REPLACE);
    Uri taskUri = URI.buildUpon().appendPath(Integer.toString(taskId)).build();
    context.getContentResolver().notifyChange(taskUri, null);

    if (rows > 0) {
      return taskId;
    }

    return -1;
  }

  /**
   * With notify false, observers of URI are not told about the deletion.
   */
  public final synchronized int delete(String selection, String[] selectionArgs, boolean notify) {
    int rows = db.delete("tasks", selection, selectionArgs);
    if(notify) {
      context.getContentResolver().notifyChange(URI, null);
    }
    return rows;
  }

  static final class DatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, task_name TEXT UNIQUE NOT NULL,"
          + "task_type INTEGER NOT NULL,task_status INTEGER NOT NULL,task_args BLOB)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Any version change drops the table, so every stored task is lost.
      db.execSQL("DROP TABLE IF EXISTS tasks");
      onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS tasks");
      onCreate(db);
    }

    DatabaseHelper(Context context) {
      super(context, "tasks", null, 1);
    }
  }
}
