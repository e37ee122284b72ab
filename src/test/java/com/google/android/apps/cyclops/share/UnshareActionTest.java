/*
 * Each test starts from a one-file share created on the ShareServer from setUp and a matching
 * UploadStore row, then calls UnshareOwnerCheckTask.onPostExecute directly with chosen device
 * account names. The chain deletes the share and the row and calls the success callback only when
 * the item's owner is among those names and the server delete succeeds. Otherwise the
 * remove_photos_from_shared_links_failed dialog is shown and both stay. Main-looper work the chain
 * posts is run before each test's assertions.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.cyclops.server.ShareServer;
import com.google.cyclops.v1.nano.ShareProto;
import com.google.vr.cyclops.R;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Removing a shared photo's link from behind the Play services check: UnshareOwnerCheckTask gets
 * the names of the accounts on the device (what GMSUtil.loadOwners gives past the check), and the
 * chain deletes the share on the stand-in server on loopback and its UploadStore row.
 */
@RunWith(RobolectricTestRunner.class)
public class UnshareActionTest {
  private static final String ACCOUNT_NAME = "owner@example.com";
  /**
   * Only a key for UploadStore rows; no file is created at this path.
   */
  private static final String PHOTO_PATH = "/sdcard/DCIM/CardboardCamera/IMG_1.vr.jpg";

  private ShareServer server;
  private Activity activity;
  private UploadStore uploadStore;
  private SharingService sharingService;
  private ShareProto.Share share;
  private String fileShareKey;

  @Before
  public void setUp() throws Exception {
    ShareTests.runTasksToTheirEnd();
    // UnshareAction is built on this activity, and its dialogs are read back through
    // ShadowAlertDialog.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    server = ShareTests.startServer(activity);
    Account account = new Account(ACCOUNT_NAME, "com.google");
    shadowOf(AccountManager.get(activity)).addAccount(account);
    AccountManager.get(activity).setAuthToken(
        account, "oauth2:https://www.googleapis.com/auth/drive", "owner-token");
    // Put into InstanceMap before any UnshareAction is built, so lookups during the chain find
    // these instances.
    InstanceMap.put(GMSUtil.class, new GMSUtil());
    InstanceMap.put(SharingServiceFactory.class, new SharingServiceFactoryImpl());
    uploadStore = new UploadStore(activity);
    InstanceMap.put(UploadStore.class, uploadStore);
    // Used by the test itself to create the share and to check the server afterwards.
    sharingService =
        new SharingServiceFactoryImpl().createSharingServiceStub(activity, ACCOUNT_NAME);

    ShareProto.CreateShareRequest create = new ShareProto.CreateShareRequest();
    ShareProto.CreateShareRequest.Item item = new ShareProto.CreateShareRequest.Item();
    item.fileName = "IMG_1.vr.jpg";
    create.item = new ShareProto.CreateShareRequest.Item[] {item};
    share = sharingService.createShare(create);
    // The per-file key, not share.shareKey, goes into the upload row and the DeleteTask item; the
    // first test still expects share.shareKey to be gone once it is deleted.
    fileShareKey = share.fileMetadata[0].shareKey;
    uploadStore.insert(new UploadStore.Entry(PHOTO_PATH, fileShareKey, ACCOUNT_NAME));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void deletesTheShareOnTheServerAndItsUploadRows() {
    AtomicBoolean deleted = new AtomicBoolean();

    unshareWithAccountsOnDevice(Collections.singleton(ACCOUNT_NAME), () -> deleted.set(true));

    assertTrue(deleted.get());
    assertTrue(uploadStore.getEntriesWithFilePath(PHOTO_PATH).isEmpty());
    ShareProto.GetShareRequest get = new ShareProto.GetShareRequest();
    get.shareKey = share.shareKey;
    StatusRuntimeException e =
        assertThrows(StatusRuntimeException.class, () -> sharingService.getShare(get));
    assertEquals(Status.Code.NOT_FOUND, e.getStatus().getCode());
  }

  @Test
  public void ownerNotOnTheDeviceStopsTheUnshare() {
    AtomicBoolean deleted = new AtomicBoolean();

    // The item's owner is ACCOUNT_NAME, but the device lists only another account, so the owner
    // check stops the chain before any delete.
    unshareWithAccountsOnDevice(
        Collections.singleton("other@example.com"), () -> deleted.set(true));

    assertFalse(deleted.get());
    assertEquals(1, uploadStore.getEntriesWithFilePath(PHOTO_PATH).size());
    ShareProto.GetShareRequest get = new ShareProto.GetShareRequest();
    get.shareKey = share.shareKey;
    // The share still lists its one file on the server.
    assertEquals(1, sharingService.getShare(get).fileMetadata.length);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.remove_photos_from_shared_links_failed),
        shadowOf(dialog).getTitle().toString());
  }

  @Test
  public void aFailedDeleteShowsTheErrorAndDoesNotGoOn() {
    AtomicBoolean deleted = new AtomicBoolean();
    // With the server stopped, the delete call fails after the owner check has passed.
    server.stop();

    unshareWithAccountsOnDevice(Collections.singleton(ACCOUNT_NAME), () -> deleted.set(true));

    assertFalse(deleted.get());
    // The upload row survives, so the local delete is not reached once the server call fails.
    assertEquals(1, uploadStore.getEntriesWithFilePath(PHOTO_PATH).size());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.remove_photos_from_shared_links_failed),
        shadowOf(dialog).getTitle().toString());
  }

  /** Runs the unshare of the photo's upload rows from past the owner lookup. */
  private void unshareWithAccountsOnDevice(Set<String> accountNames, Runnable successCallback) {
    UnshareAction unshareAction = new UnshareAction(activity);
    // One item pairing the file's key with its owner, ACCOUNT_NAME, the account that holds the
    // token.
    List<DeleteTask.Item> items = Collections.singletonList(
        new DeleteTask.Item(fileShareKey, ACCOUNT_NAME));
    // onPostExecute runs on the test thread with accountNames as the owner lookup's result, so no
    // background lookup runs.
    new UnshareOwnerCheckTask(unshareAction, items, successCallback).onPostExecute(accountNames);
    // Runs what the chain posted to the main looper before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
