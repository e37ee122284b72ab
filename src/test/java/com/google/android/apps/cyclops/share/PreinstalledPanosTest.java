/*
 * Covers PreinstalledPanos: installing the bundled sample panorama, and turning an install
 * referrer that names a share into a download. Both tests rely on the singletons that setUp
 * registers in InstanceMap. The referrer test adds the share, task and download singletons, a
 * local ShareServer and a test MediaStore provider. It then creates a real share on that server,
 * so there is a file to fetch. Afterwards it checks the download row and that the installReferrer
 * preference is left unset.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.android.apps.cyclops.io.MediaStoreTestProvider;
import com.google.android.apps.cyclops.InstallReferrerReceiver;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The sample panoramas, and the shared panorama named by the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class PreinstalledPanosTest {
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // The code under test gets its stores through InstanceMap, so each test starts with fresh ones
    // on this context.
    InstanceMap.put(DatasetFactory.class, new DatasetFactory());
    InstanceMap.put(PhotoStore.class, new PhotoStore(context));
    InstanceMap.put(DownloadStore.class, new DownloadStore(context));
  }

  @Test
  public void installsTheSamplePanoramasIntoThePhotoStore() throws Exception {
    PreinstalledPanos.installSamplePanos(context);

    // The copy must hold the asset's bytes unchanged, under the samples directory with the same
    // file name.
    File sample = new File(IOUtil.getSamplePhotosDir(context), "sample.vr.jpg");
    try (InputStream asset = context.getAssets().open("demo/sample.vr.jpg")) {
      assertArrayEquals(readAll(asset), Files.readAllBytes(sample.toPath()));
    }
    Cursor photos = InstanceMap.get(PhotoStore.class).query(null, null, null, null);
    assertTrue(photos.moveToFirst());
    // The PhotoStore row's data column holds the copied file's path.
    assertEquals(sample.getPath(), photos.getString(photos.getColumnIndex("data")));
  }

  @Test
  public void downloadsTheShareThatTheInstallReferrerNames() throws Exception {
    // AsyncTask background work now runs at once, on the thread that calls execute.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ShareServer server = new ShareServer();
    server.start();
    try {
      // commit writes before it returns, so the share client set up afterwards sees the server
      // address.
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(SharingServiceFactoryImpl.SHARE_SERVER, server.getAddress())
          .commit();
      InstanceMap.put(TaskStore.class, new TaskStore(context));
      InstanceMap.put(TaskThumbnailStore.class, new TaskThumbnailStore(context));
      InstanceMap.put(DownloadManager.class, new DownloadManager(context));
      InstanceMap.put(MediaDownloader.class, new MediaDownloaderImpl());
      InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactoryImpl());
      // MediaStore queries on MediaStore.AUTHORITY go to MediaStoreTestProvider.
      Robolectric.setupContentProvider(
          MediaStoreTestProvider.class, MediaStore.AUTHORITY);
      ShareProto.Share share = createShareOfOnePano();

      // The referrer extra is the encoded query "panoid=" followed by the share's key.
      new InstallReferrerReceiver().onReceive(context,
          new Intent("com.android.vending.INSTALL_REFERRER")
              .putExtra("referrer", Uri.encode("panoid=" + share.shareKey)));
      PreinstalledPanos.maybeInstallPanoFromShareReferrer(context);
      // Polls at most 200 times, 50 ms apart (about 10 seconds), while ProcessingService still
      // reports a current job name or a non-empty queue.
      for (int i = 0; i < 200 && (ProcessingService.status.name != null
          || !ProcessingService.status.queued.isEmpty()); i++) {
        Thread.sleep(50);
      }

      Cursor download = InstanceMap.get(DownloadStore.class).query(null, null, null, null);
      assertTrue(download.moveToFirst());
      // The row holds the key of the share's file, not the key of the share itself.
      assertEquals(share.fileMetadata[0].shareKey,
          download.getString(download.getColumnIndex("share_key")));
      // The referrer is used once: after handling, the preference is gone.
      assertNull(PreferenceManager.getDefaultSharedPreferences(context)
          .getString("installReferrer", null));
    } finally {
      // The server is stopped even when an assertion fails.
      server.stop();
    }
  }

  /** Creates a share of one uploaded file as its owner. */
  private ShareProto.Share createShareOfOnePano() throws Exception {
    // Registers the owner account and a token for the drive scope with the shadow AccountManager
    // before the stub for that account name is created.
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
    // Uploads three bytes to the file's upload URL with PATCH and the owner's token; closing the
    // body releases the response.
    new OkHttpClient().newCall(new Request.Builder()
        .url(share.fileMetadata[0].uploadUrl)
        .header("Authorization", "Bearer owner-token")
        .patch(RequestBody.create(MediaType.parse("image/jpeg"), new byte[] {1, 2, 3}))
        .build()).execute().body().close();
    return share;
  }

  /**
   * Reads the stream to its end into memory.
   */
  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    IOUtil.copyStream(in, out);
    return out.toByteArray();
  }
}
