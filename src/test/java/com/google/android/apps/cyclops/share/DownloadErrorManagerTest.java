/*
 * Records a failed download task, attaches GalleryFragment to a bare activity and waits for its
 * snackbar's action view to appear. Clicking that action must submit exactly one AsyncTask and
 * start MainActivity with GalleryPage 1.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.apps.cyclops.GalleryFragment;
import com.google.android.apps.cyclops.MainActivity;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.TaskStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A failed download shows the gallery's snackbar; its Retry downloads the share again and opens
 * the main screen on the tab of shared photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorManagerTest {

  @Test
  public void retryDownloadsAgainAndOpensTheSharedTab() throws Exception {
    // A download task (type 200) of share "key" that failed (status 200).
    InstanceMap.get(TaskStore.class).insert("key", 200, 200, null);
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, new GalleryFragment()).commitNow();
    View retry = waitForView(activity, android.support.design.R.id.snackbar_action);
    List<Runnable> downloads = new ArrayList<>();
    // Installed only after the snackbar is up, so the work that showed it ran normally. From here
    // on, AsyncTask runnables are collected and never run, so the count covers only what Retry
    // submitted.
    ShadowPausedAsyncTask.overrideExecutor(downloads::add);

    retry.performClick();

    assertEquals(1, downloads.size());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // A missing extra returns -1, so a missing page fails here instead of passing as 0.
    assertEquals(1, next.getIntExtra("GalleryPage", -1));
  }

  /** Waits until the error monitor's loader has shown the view with the given id. */
  private static View waitForView(AppCompatActivity activity, int id) throws InterruptedException {
    // Gives up after 10000 ms of uptime.
    long end = SystemClock.uptimeMillis() + 10000;
    while (SystemClock.uptimeMillis() < end) {
      // Runs whatever has been posted to the main looper before looking for the view, so results
      // delivered from other threads are applied first.
      shadowOf(Looper.getMainLooper()).idle();
      View view = activity.findViewById(id);
      if (view != null) {
        return view;
      }
      // Lets background work move on between passes.
      Thread.sleep(10);
    }
    throw new AssertionError("nothing showed view " + id);
  }
}
