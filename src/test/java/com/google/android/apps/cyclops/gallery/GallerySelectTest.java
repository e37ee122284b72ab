/*
 * Drives multi-select in a real gallery page hosted by an AppCompatActivity. Two copies of the
 * sample stereo panorama are saved and listed in the test MediaStore, the host's pager loads them,
 * and the test waits until the first page's list shows both rows. A simulated long press on the
 * first row starts an action mode whose title counts the selection, and a click adds the second
 * row. Deleting through the mode's menu and confirming the dialog must remove both files and
 * finish the mode, which Host records.
 */
package com.google.android.apps.cyclops.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.vr.cyclops.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Selecting in the gallery: a long press starts the selection, the title counts the selected
 * photos, share is offered for stereo panoramas, and delete removes them and ends the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class GallerySelectTest {

  /** Shows the gallery pages as GalleryFragment does, and keeps the selection's action mode. */
  public static class Host extends AppCompatActivity {
    /**
     * Set while a support action mode is active and cleared when it finishes, so the test can see
     * the selection start and end.
     */
    ActionMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.gallery_fragment);
      ((ViewPager) findViewById(R.id.gallery_pager))
          .setAdapter(new GalleryPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
      super.onSupportActionModeStarted(mode);
      this.mode = mode;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
      super.onSupportActionModeFinished(mode);
      this.mode = null;
    }
  }

  @Test
  public void longPressSelectsCountsOffersShareAndDeletes() throws Exception {
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    File first = addPanorama("IMG_1.vr.jpg");
    File second = addPanorama("IMG_2.vr.jpg");
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    // Two MediaStore rows give two rows on the first page once its loader finishes.
    ListView list = waitForRows(host, 2);

    longPress(list, list.getChildAt(0));
    assertNotNull(host.mode);
    assertEquals("1", host.mode.getTitle().toString());
    // Once the selection is active, an ordinary item click adds the second row to it.
    list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
    assertEquals("2", host.mode.getTitle().toString());
    // Share stays visible here because both selected files are stereo panoramas copied from the
    // sample asset.
    assertTrue(host.mode.getMenu().findItem(R.id.action_share).isVisible());

    // Runs the delete item as if it were tapped; the confirmation dialog only appears after the
    // background work below.
    host.mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
    waitForBackgroundWork();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForBackgroundWork();

    assertFalse(first.exists());
    assertFalse(second.exists());
    // Finishing the mode cleared Host.mode, so null here means that delete ended the selection.
    assertNull(host.mode);
  }

  /** Stores the sample stereo panorama in the panoramas folder and lists it in MediaStore. */
  private static File addPanorama(String name) throws Exception {
    File file = new File(IOUtil.getPanoramasFolder(), name);
    file.getParentFile().mkdirs();
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/sample.vr.jpg");
        FileOutputStream out = new FileOutputStream(file)) {
      IOUtil.copyStream(in, out);
    }
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    values.put("date_modified", 1);
    RuntimeEnvironment.getApplication().getContentResolver()
        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    return file;
  }

  /** Waits until the first page's loader has filled its list with the given number of rows. */
  private static ListView waitForRows(Host host, int rows) throws InterruptedException {
    // Each pass runs posted UI work, looks for the page's list inside the pager, and sleeps 10 ms
    // so loader threads can progress; once the deadline passes it fails with an AssertionError.
    long end = SystemClock.uptimeMillis() + 10000;
    ListView list = null;
    while (SystemClock.uptimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      list = (ListView) host.findViewById(R.id.gallery_pager).findViewById(android.R.id.list);
      // Counts laid-out child views rather than adapter items, so the rows exist on screen and can
      // be touched.
      if (list != null && list.getChildCount() == rows) {
        return list;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("the gallery page did not list " + rows + " rows");
  }

  /** Holds a finger on the row until the list's long press fires. */
  private static void longPress(ListView list, View row) {
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // Advances the looper clock past the tap timeout plus the long-press timeout, with 100 ms to
    // spare, so the long-press check posted at ACTION_DOWN fires before the finger lifts.
    shadowOf(Looper.getMainLooper())
        .idleFor(Duration.ofMillis(
            ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
    long up = SystemClock.uptimeMillis();
    // The up event reuses the down time so that the list treats both events as one gesture.
    list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs what waits on the UI thread, waits for what AsyncTask.execute queued before, then runs
   * what that posted to the UI thread.
   */
  private static void waitForBackgroundWork() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    done.await();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
