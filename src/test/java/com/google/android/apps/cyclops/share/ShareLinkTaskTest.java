/*
 * Runs ShareLinkTask for one or more local photo files against a ShareServer on loopback. setUp
 * makes AsyncTasks finish inside execute, starts the server, signs in the owner account with a
 * token, and registers SharingServiceFactoryImpl and an UploadStore in InstanceMap. The share
 * helper runs the task and then drains the main looper. The first test reads the share back
 * through its own stub and downloads each file to check the bytes, their order and the upload
 * rows. The second swaps the factory's interceptor so uploads carry another token, then checks
 * that nothing is recorded or sent.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.cyclops.server.ShareServer;
import com.google.cyclops.v1.nano.ShareProto;
import com.google.vr.cyclops.R;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing photos as a link from behind the Play services check: ShareLinkTask against the share
 * server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTaskTest {
  private static final String ACCOUNT_NAME = "owner@example.com";

  private ShareServer server;
  private Activity activity;
  private UploadStore uploadStore;
  private SharingService sharingService;

  @Before
  public void setUp() throws Exception {
    // Must come before any task runs, so that execute() returns only after the background part has
    // finished.
    ShareTests.runTasksToTheirEnd();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    server = ShareTests.startServer(activity);
    // Both the app's setting and the AccountManager hold the owner account, and its token is for
    // the drive scope.
    new Settings(activity).setAccountName(ACCOUNT_NAME);
    Account account = new Account(ACCOUNT_NAME, "com.google");
    shadowOf(AccountManager.get(activity)).addAccount(account);
    AccountManager.get(activity).setAuthToken(
        account, "oauth2:https://www.googleapis.com/auth/drive", "owner-token");
    InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactoryImpl());
    uploadStore = new UploadStore(activity);
    InstanceMap.put(UploadStore.class, uploadStore);
    // A separate stub used for the test's own reads of the share, apart from ShareLinkTask.
    sharingService =
        new SharingServiceFactoryImpl().createSharingServiceStub(activity, ACCOUNT_NAME);
  }

  @After
  public void tearDown() {
    // Stops the server that each test starts.
    server.stop();
  }

  @Test
  public void uploadsEachPhotoRecordsItAndSendsTheLinkToTheChosenApp() throws Exception {
    File first = photo("first.vr.jpg", new byte[] {1, 2, 3});
    File second = photo("second.vr.jpg", new byte[] {4, 5, 6, 7});

    share(first, second);

    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.example.chat", sent.getComponent().getPackageName());
    assertEquals("com.example.chat.SendActivity", sent.getComponent().getClassName());
    String link = sent.getStringExtra(Intent.EXTRA_TEXT);
    ShareProto.GetShareRequest get = new ShareProto.GetShareRequest();
    // The share key is the link's last path segment.
    get.shareKey = link.substring(link.lastIndexOf('/') + 1);
    ShareProto.Share share = sharingService.getShare(get);
    // The files come back in the order they were passed to share.
    assertArrayEquals(new byte[] {1, 2, 3}, download(share.fileMetadata[0].downloadUrl));
    assertArrayEquals(new byte[] {4, 5, 6, 7}, download(share.fileMetadata[1].downloadUrl));
    assertUploadRow(first, share.fileMetadata[0].shareKey);
    assertUploadRow(second, share.fileMetadata[1].shareKey);
  }

  @Test
  public void refusedUploadRecordsNothingAndSendsNoLink() throws Exception {
    // The uploads go out under another account's token, which the server refuses.
    final SharingServiceFactory factory = new SharingServiceFactoryImpl();
    // createSharingServiceStub still goes to the real factory; only the OkHttp interceptor is
    // different.
    InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactory() {
      @Override
      public SharingService createSharingServiceStub(Context context, String accountName)
          throws IOException {
        return factory.createSharingServiceStub(context, accountName);
      }

      @Override
      public Interceptor getOkHttpInterceptor(Context context, String accountName) {
        // Every request goes out with its Authorization header replaced by a token other than the
        // owner's.
        return chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", "Bearer someone-else").build());
      }
    });
    File photo = photo("first.vr.jpg", new byte[] {1, 2, 3});

    share(photo);

    // A failed upload writes no upload row for the photo.
    assertTrue(uploadStore.getEntriesWithFilePath(photo.getPath()).isEmpty());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals(activity.getString(R.string.error_sharing_title),
        ShadowToast.getTextOfLatestToast());
  }

  /**
   * Builds file URIs and a ResolveInfo naming the target app's package and activity; the sent
   * intent must carry these as its component.
   */
  private void share(File... photos) {
    List<Uri> uris = new ArrayList<>();
    for (File photo : photos) {
      uris.add(Uri.fromFile(photo));
    }
    ResolveInfo resolveInfo = new ResolveInfo();
    resolveInfo.activityInfo = new ActivityInfo();
    resolveInfo.activityInfo.packageName = "com.example.chat";
    resolveInfo.activityInfo.name = "com.example.chat.SendActivity";
    // ShareEvent is given the number of photos.
    new ShareLinkTask(uris, new TargetApp(resolveInfo), new ShareEvent(activity, uris.size()),
        activity).execute();
    // Because execute already waited for the background part, this delivers what the task posted
    // to the main looper, such as its result, before the checks run.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Each photo must have exactly one upload row, holding its file's share key and the owner
   * account.
   */
  private void assertUploadRow(File photo, String shareKey) {
    List<UploadStore.Entry> rows = uploadStore.getEntriesWithFilePath(photo.getPath());
    assertEquals(1, rows.size());
    assertEquals(shareKey, rows.get(0).shareKey);
    assertEquals(ACCOUNT_NAME, rows.get(0).accountName);
  }

  private File photo(String name, byte[] bytes) throws Exception {
    // Written into the activity's files directory; Uri.fromFile then turns the path into the URI
    // that gets shared.
    File file = new File(activity.getFilesDir(), name);
    Files.write(file.toPath(), bytes);
    return file;
  }

  /**
   * A plain GET with no Authorization header, returning the body's bytes unchanged.
   */
  private static byte[] download(String url) throws Exception {
    return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body()
        .bytes();
  }
}
