/*
 * Shows a GalleryFragment over a test media store provider and checks which ViewPager page it
 * opens on: page 1 while the store is empty, page 0 once one row points into the panoramas folder.
 * showGallery waits in three steps. It idles the main looper, then lets a no-op task through
 * AsyncTask's serial executor so that earlier background work has finished, then idles again to
 * deliver what that work posted.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.io.IOUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery starts on its second tab when the first one has nothing to show. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
  private AppCompatActivity activity;

  @Before
  public void setUp() {
    // Registered before the activity is built, so the fragment's MediaStore queries reach the test
    // provider.
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  /** Shows the gallery and lets its check of the first tab run. */
  private GalleryFragment showGallery() throws InterruptedException {
    GalleryFragment fragment = new GalleryFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    // AsyncTask.execute runs on the serial executor, so this countdown happens only after the
    // tasks queued before it.
    AsyncTask.execute(done::countDown);
    done.await();
    shadowOf(Looper.getMainLooper()).idle();
    return fragment;
  }

  @Test
  public void anEmptyFirstTabOpensTheSecond() throws Exception {
    assertEquals(1, showGallery().viewPager.getCurrentItem());
  }

  @Test
  public void aPanoramaOnTheFirstTabKeepsIt() throws Exception {
    ContentValues values = new ContentValues();
    // Only a row is inserted; no file is written at that path.
    values.put("_data", new File(IOUtil.getPanoramasFolder(), "IMG_1.vr.jpg").getPath());
    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    assertEquals(0, showGallery().viewPager.getCurrentItem());
  }
}
