/*
 * Runs a shared-pano download from share creation to the written file. createShare makes a
 * one-file share on the ShareServer that setUp starts and uploads its bytes; then either
 * DownloadActivity is opened on a share link or SharedPhotoDownload is run directly. setUp puts
 * every store and service implementation into InstanceMap before any code under test runs.
 * tearDown resumes ProcessingService and stops the server, so neither a paused queue nor a running
 * server carries into the next test. The successful case pauses processing to inspect the queued
 * task, then polls until the queue drains.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.TaskStore;
import com.google.android.apps.cyclops.database.TaskThumbnailStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.cyclops.server.ShareServer;
import com.google.cyclops.v1.nano.ShareProto;
import com.google.geo.lightfield.processing.ProcessingService;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Downloading a shared panorama from a link: DownloadActivity, SharedPhotoDownload and the tasks
 * it queues with ProcessingService, against the share server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPhotoDownloadTest {
  /**
   * Uploaded content, later compared byte for byte with the file written to the downloads folder.
   */
  private static final byte[] PANO = {10, 20, 30, 40, 50};

  private ShareServer server;
  private Context context;
  /**
   * These are made fresh in setUp for each test, and the instances put into InstanceMap are the
   * same ones the assertions query.
   */
  private TaskStore taskStore;
  private DownloadStore downloadStore;
  private TaskThumbnailStore thumbnails;

  @Before
  public void setUp() throws Exception {
    ShareTests.runTasksToTheirEnd();
    context = RuntimeEnvironment.getApplication();
    server = ShareTests.startServer(context);
    taskStore = new TaskStore(context);
    downloadStore = new DownloadStore(context);
    // Registered before any code under test runs, so lookups through InstanceMap during a test
    // find these instances.
    InstanceMap.put(TaskStore.class, taskStore);
    thumbnails = new TaskThumbnailStore(context);
    InstanceMap.put(TaskThumbnailStore.class, thumbnails);
    InstanceMap.put(DownloadStore.class, downloadStore);
    InstanceMap.put(DownloadManager.class, new DownloadManager(context));
    InstanceMap.put(MediaDownloader.class, new MediaDownloaderImpl());
    InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactoryImpl());
    // MediaStore access under Robolectric then resolves to MediaStoreTestProvider.
    Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
  }

  @After
  public void tearDown() {
    // Also resumed here, so a test that fails while ProcessingService.paused is set does not leave
    // the following tests with a stalled queue.
    ProcessingService.resume();
    server.stop();
  }

  @Test
  public void downloadsASharedPanoFromALink() throws Exception {
    ShareProto.Share share = createShare(PANO);
    // Expected target: the downloads folder plus the item's file name from createShare.
    String path = new File(IOUtil.getDownloadsFolder(), "IMG_20160101_120000.vr.jpg").getPath();
    // Paused under ProcessingService.lock so the queued task waits, letting the assertions below
    // see it queued, stored and given a thumbnail before it runs.
    synchronized (ProcessingService.lock) {
      ProcessingService.paused = true;
    }

    // The link ends in the share's top-level key; setup() takes the activity through creation, and
    // idling the main looper runs what it posted.
    DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("cardboardcamera://share/2/" + share.shareKey)))
        .setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    // The activity finishes after handing off the work. The task row is keyed by the target path,
    // with type 200 and status 100, where the failing downloads below leave status 200.
    assertTrue(activity.isFinishing());
    assertTrue(ProcessingService.status.queued.contains(path));
    Cursor task = taskStore.query(null, "task_name = ?", new String[] {path}, null);
    assertTrue(task.moveToFirst());
    assertEquals(200, task.getInt(task.getColumnIndex("task_type")));
    assertEquals(100, task.getInt(task.getColumnIndex("task_status")));
    assertNotNull(thumbnails.get(path));

    // Once resumed and drained, a finished download leaves the uploaded bytes in the file and no
    // TaskStore rows. It also leaves a DownloadStore row for the path that holds the file's SHA-1
    // and the per-file key from fileMetadata[0], not the key in the link.
    ProcessingService.resume();
    waitForProcessing();
    assertArrayEquals(PANO, Files.readAllBytes(new File(path).toPath()));
    assertEquals(0, taskStore.query(null, null, null, null).getCount());
    Cursor download = downloadStore.query(null, "file_path = ?", new String[] {path}, null);
    assertTrue(download.moveToFirst());
    assertEquals(share.fileMetadata[0].shareKey,
        download.getString(download.getColumnIndex("share_key")));
    assertEquals(IOUtil.computeSha1Hash(path),
        download.getString(download.getColumnIndex("file_hash_sha1")));
  }

  @Test
  public void aPanoThatFailsToDownloadIsNotifiedAndLeavesOneFailedTaskForTheShare()
      throws Exception {
    // The file was never uploaded, so its download URL answers 404.
    ShareProto.Share share = createShare(null);

    // Run directly with the top-level share key, without DownloadActivity.
    new SharedPhotoDownload(context, share.shareKey).execute();
    waitForProcessing();

    // The only TaskStore row is named by the share key rather than by a file path and has status
    // 200; no DownloadStore row is written.
    Cursor tasks = taskStore.query(null, null, null, null);
    assertEquals(1, tasks.getCount());
    tasks.moveToFirst();
    assertEquals(share.shareKey, tasks.getString(tasks.getColumnIndex("task_name")));
    assertEquals(200, tasks.getInt(tasks.getColumnIndex("task_status")));
    assertEquals(0, downloadStore.query(null, null, null, null).getCount());
    // Gathers the text of every posted notification, since only one of them has to carry the
    // download-failed string.
    List<String> messages = new ArrayList<>();
    for (Notification notification : shadowOf((NotificationManager)
        context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      messages.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
    assertTrue(messages.contains(
        context.getString(com.google.vr.cyclops.R.string.error_download_failed)));
  }

  @Test
  public void anUnknownShareKeyIsRecordedAsAFailedTask() {
    // The assertions follow execute() without waitForProcessing, so the row for an unknown key is
    // expected to exist by then: type 200 as for the queued download, status 200 as for the failed
    // one.
    new SharedPhotoDownload(context, "unknownKey").execute();

    Cursor task = taskStore.query(null, "task_name = ?", new String[] {"unknownKey"}, null);
    assertTrue(task.moveToFirst());
    assertEquals(200, task.getInt(task.getColumnIndex("task_type")));
    assertEquals(200, task.getInt(task.getColumnIndex("task_status")));
  }

  @Test
  public void anUnknownShareKeyFromALinkOffersToRetry() {
    // From a link, an unknown key shows a dialog titled error_download_title whose positive button
    // reads refresh_button_description, and the activity does not finish.
    DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("cardboardcamera://share/2/unknownKey")))
        .setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(context.getString(com.google.vr.cyclops.R.string.error_download_title),
        shadowOf(dialog).getTitle().toString());
    assertEquals(context.getString(com.google.vr.cyclops.R.string.refresh_button_description),
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertFalse(activity.isFinishing());
  }

  /** Creates a share of one file on the server as its owner, and uploads the bytes unless null. */
  private ShareProto.Share createShare(byte[] bytes) throws Exception {
    // The shadow AccountManager gets the owner and its token for the scope, so a token lookup for
    // owner.name yields owner-token.
    Account owner = new Account("owner@example.com", "com.google");
    shadowOf(AccountManager.get(context)).addAccount(owner);
    AccountManager.get(context).setAuthToken(
        owner, "oauth2:https://www.googleapis.com/auth/drive", "owner-token");
    ShareProto.CreateShareRequest.Item item = new ShareProto.CreateShareRequest.Item();
    item.fileName = "IMG_20160101_120000.vr.jpg";
    ShareProto.CreateShareRequest request = new ShareProto.CreateShareRequest();
    request.item = new ShareProto.CreateShareRequest.Item[] {item};
    ShareProto.Share share = new SharingServiceFactoryImpl()
        .createSharingServiceStub(context, owner.name).createShare(request);
    if (bytes != null) {
      // A PATCH to the file's uploadUrl with the same bearer token; the body is closed to free the
      // connection, and the response status is not checked.
      new OkHttpClient().newCall(new Request.Builder()
          .url(share.fileMetadata[0].uploadUrl)
          .header("Authorization", "Bearer owner-token")
          .patch(RequestBody.create(MediaType.parse("image/jpeg"), bytes))
          .build()).execute().body().close();
    }
    return share;
  }

  /** Waits until ProcessingService has run every queued task. */
  private static void waitForProcessing() throws InterruptedException {
    // Up to 200 polls 50 ms apart, about 10 seconds in all. Polling stops only when status.name is
    // null and nothing is queued.
    for (int i = 0; i < 200; i++) {
      if (ProcessingService.status.name == null && ProcessingService.status.queued.isEmpty()) {
        return;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("processing did not finish");
  }
}
