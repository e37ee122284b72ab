/*
 * Fills a test media store provider with one of two downloaded files and the download store with
 * rows for both. The test then runs StartupTasks.runAll and waits on the AsyncTask serial
 * executor. After that it checks the installed sample photo, its photo store row, the first-run
 * preferences and which download row remains. DownloadStore and PhotoStore are taken from
 * InstanceMap, so the tasks and the test work on the same instances.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The startup tasks, with the services the app registered: the first run installs the sample
 * panoramas, and download rows whose files left the media store are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** The tasks run one after the other; a last one marks the end. */
  private static void waitForTheTasks() throws InterruptedException {
    // A runnable queued on the same serial executor runs only after every task queued before it,
    // so its countdown marks the end of those tasks; the assertion fails the test after ten
    // seconds.
    final CountDownLatch done = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        done.countDown();
      }
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void firstRunInstallsTheSamplesAndDropsGoneDownloads() throws Exception {
    // The provider is registered under the media store's authority, so queries on MediaStore URIs
    // reach it.
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    String kept = new File(IOUtil.getDownloadsFolder(), "kept.vr.jpg").getPath();
    String gone = new File(IOUtil.getDownloadsFolder(), "gone.vr.jpg").getPath();
    ContentValues values = new ContentValues();
    // Only kept gets a media store row; gone has none, which makes its download row the one the
    // tasks should drop.
    values.put("_data", kept);
    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    DownloadStore downloadStore = InstanceMap.get(DownloadStore.class);
    downloadStore.insert(new DownloadStore.Entry(kept, "key1", "pic", "Ann", "hash1", 1));
    downloadStore.insert(new DownloadStore.Entry(gone, "key2", "pic", "Ann", "hash2", 2));

    StartupTasks.runAll(context);
    waitForTheTasks();

    File sample = new File(IOUtil.getSamplePhotosDir(context), "sample.vr.jpg");
    assertTrue(sample.exists());
    // Exactly one photo store row points at the sample file: neither missing nor duplicated.
    assertEquals(1, InstanceMap.get(PhotoStore.class)
        .query(null, "data = ?", new String[] {sample.getPath()}, null).getCount());
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    assertFalse(prefs.getBoolean("firstTime", true));
    // The first run both clears firstTime and records installedVersion as 1.
    assertEquals(1, prefs.getInt("installedVersion", 0));

    assertNotNull(downloadStore.getEntryWithFilePath(kept));
    assertNull(downloadStore.getEntryWithFilePath(gone));
  }
}
