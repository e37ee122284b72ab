/*
 * Checks TaskStore and TaskThumbnailStore under Robolectric: rows inserted with a name, type,
 * status and optional serialized args are found by SQL-style selections, updated by name and
 * deleted, and thumbnails are kept by file name. The second and third insert arguments are the
 * task type and status, as the type and status queries show.
 */
package com.google.android.apps.cyclops.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.google.android.apps.cyclops.nano.PanoTaskProto;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void recordsACaptureTaskAndFindsItAgain() throws Exception {
    TaskStore store = new TaskStore(context);
    PanoTaskProto.PanoTaskArgs args = new PanoTaskProto.PanoTaskArgs();
    args.taskName = "IMG_20160111_145426.vr.jpg";
    args.addSound = true;
    long id = store.insert("/pano/IMG_20160111_145426.vr.jpg", 100, 100,
        MessageNano.toByteArray(args));
    // A second row with type 200 and no args, so the type filter below must leave it out and
    // return exactly one row.
    store.insert("/pano/shared.vr.jpg", 200, 100, null);

    Cursor cursor = store.query(null, "task_type = ?", new String[] {"100"}, null);
    assertTrue(TaskStore.isTaskCursor(cursor));
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("/pano/IMG_20160111_145426.vr.jpg",
        cursor.getString(cursor.getColumnIndex("task_name")));
    // The args blob is parsed back with MessageNano.mergeFrom to show its fields survive storage.
    PanoTaskProto.PanoTaskArgs read = MessageNano.mergeFrom(new PanoTaskProto.PanoTaskArgs(),
        cursor.getBlob(cursor.getColumnIndex("task_args")));
    assertEquals(args.taskName, read.taskName);
    assertTrue(read.addSound);
    cursor.close();
    // Robolectric records content-resolver notifications; the first one must be a URI under the
    // tasks path.
    assertTrue(shadowOf(context.getContentResolver()).getNotifiedUris().get(0).uri.toString()
        .startsWith("content://com.google.vr.cyclops/tasks/"));

    // update finds the row by task name and returns that row's id, the one insert returned.
    assertEquals(id, store.update("/pano/IMG_20160111_145426.vr.jpg", 200));
    cursor = store.query(null, "task_status = ?", new String[] {"200"}, null);
    assertEquals(1, cursor.getCount());
    cursor.close();

    assertEquals(1, store.delete("task_type = ?", new String[] {"100"}, true));
    assertEquals(0, store.query(null, "task_type = ?", new String[] {"100"}, null).getCount());
  }

  @Test
  public void updateOfAnUnknownTaskChangesNothing() {
    TaskStore store = new TaskStore(context);
    store.insert("a", 100, 100, null);
    // An unknown name yields -1, and the existing row keeps status 100.
    assertEquals(-1, store.update("b", 200));
    Cursor cursor = store.query(null, "task_status = ?", new String[] {"100"}, null);
    assertEquals(1, cursor.getCount());
  }

  @Test
  public void updateWritesTheGivenStatus() {
    TaskStore store = new TaskStore(context);
    long id = store.insert("a", 100, 200, null);
    assertEquals(id, store.update("a", 100));
    assertEquals(1, store.query(null, "task_status = ?", new String[] {"100"}, null).getCount());
  }

  @Test
  public void keepsTaskThumbnailsByFileName() {
    TaskThumbnailStore thumbnails = new TaskThumbnailStore(context);
    Bitmap image = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
    thumbnails.put("IMG_1.vr.jpg", image);
    // put accepts a null bitmap, and get for that name then returns null, while the other name
    // gives back the very same Bitmap object in first.
    thumbnails.put("IMG_2.vr.jpg", (Bitmap) null);
    assertSame(image, thumbnails.get("IMG_1.vr.jpg").first);
    assertNull(thumbnails.get("IMG_2.vr.jpg"));
  }
}
