/*
 * Runs the client's create, get and delete calls against the ShareServer that setUp starts, then
 * checks that fetching a deleted key fails with NOT_FOUND. setUp gives the account a token for the
 * scope in the shadow AccountManager, so the client built for ACCOUNT_NAME can authenticate.
 * tearDown stops the server, so each test gets its own.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.cyclops.server.ShareServer;
import com.google.cyclops.v1.nano.ShareProto;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ShareService client that SharingServiceFactoryImpl builds for a signed-in account, pointed
 * by its setting at the share server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingServiceTest {
  private static final String ACCOUNT_NAME = "owner@example.com";

  private ShareServer server;
  private SharingService sharingService;

  @Before
  public void setUp() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    server = ShareTests.startServer(context);
    Account account = new Account(ACCOUNT_NAME, "com.google");
    shadowOf(AccountManager.get(context)).addAccount(account);
    AccountManager.get(context).setAuthToken(
        account, "oauth2:https://www.googleapis.com/auth/drive", "owner-token");
    // Every call in these tests goes out as ACCOUNT_NAME, the owner of the shares it creates.
    sharingService =
        new SharingServiceFactoryImpl().createSharingServiceStub(context, ACCOUNT_NAME);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void createsGetsAndDeletesAShare() {
    ShareProto.CreateShareRequest create = new ShareProto.CreateShareRequest();
    ShareProto.CreateShareRequest.Item item = new ShareProto.CreateShareRequest.Item();
    item.fileName = "pano.vr.jpg";
    create.item = new ShareProto.CreateShareRequest.Item[] {item};
    // The request carries only the file name; the share key comes back from the server.
    ShareProto.Share created = sharingService.createShare(create);

    ShareProto.GetShareRequest get = new ShareProto.GetShareRequest();
    get.shareKey = created.shareKey;
    ShareProto.Share share = sharingService.getShare(get);
    assertEquals(created.shareKey, share.shareKey);
    // With one item, fileMetadata[0] is its entry, carrying the name that was sent.
    assertEquals("pano.vr.jpg", share.fileMetadata[0].fileName);

    ShareProto.DeleteShareRequest delete = new ShareProto.DeleteShareRequest();
    delete.shareKey = created.shareKey;
    // After the delete, the same key must be refused with an error rather than answered.
    sharingService.deleteShare(delete);
    assertEquals(Status.Code.NOT_FOUND, getShareFailure(created.shareKey));
  }

  /** The status code of the StatusRuntimeException, which the callers catch, for the key. */
  private Status.Code getShareFailure(String shareKey) {
    // assertThrows fails the test when getShare returns normally, so a code is only returned for a
    // call that threw.
    final ShareProto.GetShareRequest get = new ShareProto.GetShareRequest();
    get.shareKey = shareKey;
    return assertThrows(StatusRuntimeException.class, () -> sharingService.getShare(get))
        .getStatus().getCode();
  }
}
