/*
 * Covers DownloadStore: insert and lookup by file path, replacement of a row when the same path is
 * inserted again, and deletion. It also covers opening databases left by versions 4 and 5. Each
 * upgrade test builds the old schema by hand under the store's database file name and sets its
 * version, so the next DownloadStore opened on it upgrades it. The old rows must then still be
 * readable through the current Entry fields, and version 5 must gain the hash column.
 */
package com.google.android.apps.cyclops.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void keepsDownloads() {
    DownloadStore store = new DownloadStore(context);
    // The Entry fields are checked in order below: share key, owner name, SHA-1 hash and
    // modification time.
    store.insert(new DownloadStore.Entry("/dl/a.vr.jpg", "key1", "pic", "Ann", "hash", 42));
    DownloadStore.Entry entry = store.getEntryWithFilePath("/dl/a.vr.jpg");
    assertEquals("key1", entry.shareKey);
    assertEquals("Ann", entry.ownerName);
    assertEquals("hash", entry.fileHashSha1);
    assertEquals(42, entry.dateModified);

    // The path is unique: a second download of it replaces the row.
    store.insert(new DownloadStore.Entry("/dl/a.vr.jpg", "key2", "pic", "Ann", "hash2", 43));
    // A query with no selection counts every row, so one row means the second insert replaced the
    // first.
    assertEquals(1, store.query(null, null, null, null).getCount());
    assertEquals("key2", store.getEntryWithFilePath("/dl/a.vr.jpg").shareKey);

    // delete returns the number of rows removed.
    assertEquals(1, store.delete("/dl/a.vr.jpg"));
    assertNull(store.getEntryWithFilePath("/dl/a.vr.jpg"));
  }

  @Test
  public void upgradeFromVersion4KeepsTheRows() {
    // A version-4 file: the table is named DownloadDatabase and the share key column is called
    // file_id.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        context.getDatabasePath("DownloadDatabase"), null);
    old.execSQL("CREATE TABLE DownloadDatabase (_id INTEGER PRIMARY KEY, file_path TEXT UNIQUE,"
        + "file_id TEXT,owner_picture TEXT,owner_name TEXT,date_modified INTEGER)");
    old.execSQL("INSERT INTO DownloadDatabase VALUES (7, '/dl/old.vr.jpg', 'oldkey', 'pic', 'Bo', 9)");
    old.setVersion(4);
    old.close();

    // Opening the store upgrades the file; the old file_id value comes back as shareKey, and the
    // hash, absent in version 4, is null.
    DownloadStore.Entry entry = new DownloadStore(context).getEntryWithFilePath("/dl/old.vr.jpg");
    assertEquals("oldkey", entry.shareKey);
    assertEquals("Bo", entry.ownerName);
    assertNull(entry.fileHashSha1);
  }

  @Test
  public void upgradeFromVersion5AddsTheHashColumn() {
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        context.getDatabasePath("DownloadDatabase"), null);
    // Version 5 already has share_key but no hash column.
    old.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY, file_path TEXT UNIQUE,"
        + "share_key TEXT,owner_picture TEXT,owner_name TEXT,date_modified INTEGER)");
    old.execSQL("INSERT INTO downloads VALUES (7, '/dl/old.vr.jpg', 'key', 'pic', 'Bo', 9)");
    old.setVersion(5);
    old.close();

    DownloadStore store = new DownloadStore(context);
    // The five-argument Entry leaves out the modification time; its hash is stored only if the
    // upgrade added the column.
    store.insert(new DownloadStore.Entry("/dl/new.vr.jpg", "key2", "pic", "Bo", "hash"));
    assertEquals("key", store.getEntryWithFilePath("/dl/old.vr.jpg").shareKey);
    assertEquals("hash", store.getEntryWithFilePath("/dl/new.vr.jpg").fileHashSha1);
  }
}
