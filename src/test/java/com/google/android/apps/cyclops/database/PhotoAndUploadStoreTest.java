/*
 * Covers the two path-keyed stores. PhotoStore keeps one row per sample photo path, and a repeat
 * insert replaces the time. UploadStore keeps one row per upload, so a file can hold several share
 * keys, and one upload is deleted by its share key.
 */
package com.google.android.apps.cyclops.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndUploadStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void keepsSamplePhotos() {
    PhotoStore store = new PhotoStore(context);
    store.insert("/samples/a.vr.jpg", 10);
    store.insert("/samples/b.vr.jpg", 20);
    // Same path again: the row count stays at 2 and the time becomes 30.
    store.insert("/samples/a.vr.jpg", 30);

    // Sorted by path, so the first row is a.vr.jpg with the newer time.
    Cursor cursor = store.query(null, null, null, "data ASC");
    assertTrue(PhotoStore.isValidCursor(cursor));
    assertEquals(2, cursor.getCount());
    cursor.moveToFirst();
    assertEquals(30, cursor.getLong(cursor.getColumnIndex("date_modified")));

    assertEquals(1, store.delete("data = ?", new String[] {"/samples/b.vr.jpg"}));
    assertEquals(1, store.query(null, null, null, null).getCount());
  }

  @Test
  public void keepsUploadsByFileAndShareKey() {
    UploadStore store = new UploadStore(context);
    store.insert(new UploadStore.Entry("/pano/a.vr.jpg", "key1", "ann@example.com"));
    // A second upload of the same file adds a row rather than replacing one.
    store.insert(new UploadStore.Entry("/pano/a.vr.jpg", "key2", "ann@example.com"));
    store.insert(new UploadStore.Entry("/pano/b.vr.jpg", "key3", "bo@example.com"));

    List<UploadStore.Entry> entries = store.getEntriesWithFilePath("/pano/a.vr.jpg");
    assertEquals(2, entries.size());
    assertEquals("ann@example.com", entries.get(0).accountName);

    // Deleting by share key removes only that upload; the other row for the same file stays.
    assertEquals(1, store.deleteEntryWithShareKey("key1"));
    entries = store.getEntriesWithFilePath("/pano/a.vr.jpg");
    assertEquals(1, entries.size());
    assertEquals("key2", entries.get(0).shareKey);
  }
}
