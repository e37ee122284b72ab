/*
 * Walks one download through DeleteAction from start to end. The file sits in the downloads
 * folder, is listed in the test MediaStore and has a DownloadStore entry, and the second gallery
 * tab loads it as its only row. The test starts the action with that row's content URI and
 * confirms the dialog it shows. It then expects the completion callback to have run, the file to
 * be gone, and the file removed from MediaStore, the download store and the tab.
 */
package com.google.android.apps.cyclops.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Deleting a selected photo of the gallery removes its file and its rows. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDeleteTest {

  @Test
  public void deletingASelectedDownloadRemovesItsFileAndRows() throws Exception {
    // AsyncTask background work runs on the calling thread; results that it posts still wait for
    // the main looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    InstanceMap.put(DatasetFactory.class, new DatasetFactory());
    InstanceMap.put(TaskStore.class, new TaskStore(activity));
    InstanceMap.put(PhotoStore.class, new PhotoStore(activity));
    InstanceMap.put(DownloadStore.class, new DownloadStore(activity));
    InstanceMap.put(UploadStore.class, new UploadStore(activity));
    InstanceMap.put(TaskThumbnailStore.class, new TaskThumbnailStore(activity));
    File file = new File(IOUtil.getDownloadsFolder(), "IMG_1.vr.jpg");
    file.getParentFile().mkdirs();
    // createNewFile returns true only if the file did not exist before, so its later absence is
    // the deletion's doing.
    assertTrue(file.createNewFile());
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    DownloadStore downloads = InstanceMap.get(DownloadStore.class);
    downloads.insert(new DownloadStore.Entry(file.getPath(), "key", "", "Owner", "sha1", 1));
    ListView list = new ListView(activity);
    GalleryLoader loader = new GalleryLoader(activity, list, GalleryParams.PAGES[1]);
    // The loader gets a cursor loaded synchronously, which gives getContentUri(0) the download's
    // row to resolve.
    loader.onLoadFinished(null, new GalleryCursorLoader(activity, GalleryParams.PAGES[1]).loadInBackground());
    AtomicBoolean callbackRun = new AtomicBoolean();

    new DeleteAction(activity, Collections.singletonList(loader.getContentUri(0)),
        () -> callbackRun.set(true)).start();
    // Lets the action's first round of work finish so that the confirmation dialog exists before
    // it is read.
    waitForBackgroundWork();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The click posts its handling, so a second round is needed to run the deletion and its
    // callback.
    waitForBackgroundWork();

    assertTrue(callbackRun.get());
    assertFalse(file.exists());
    assertNull(downloads.getEntryWithFilePath(file.getPath()));
    Cursor media = activity.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    assertEquals(0, media.getCount());
    media.close();
    // Reloading the tab shows that no row survives from any source.
    Cursor tab = new GalleryCursorLoader(activity, GalleryParams.PAGES[1]).loadInBackground();
    assertEquals(0, tab.getCount());
    tab.close();
  }

  /**
   * Runs what waits on the UI thread (a dialog button posts its click), waits for what
   * AsyncTask.execute queued before, then runs what that posted to the UI thread.
   */
  private static void waitForBackgroundWork() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    // AsyncTask.execute uses the default serial executor, so this runnable runs only after
    // everything queued before it.
    AsyncTask.execute(done::countDown);
    done.await();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
