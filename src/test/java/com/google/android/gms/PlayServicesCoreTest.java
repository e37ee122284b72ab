/*
 * Exercises PendingResult delivery and Parcelable round trips. A ready result goes to one callback
 * once, while a zzbdr result can be set later, forced by zzA or dropped by cancel. GoogleHelp and
 * Status read back from a Parcel to the same bytes or equal values. immediatePendingResult,
 * readObjectHeader and ParseException are reached through TargetAppLoader.TargetAppPredicate.
 */
package com.google.android.gms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.googlehelp.GoogleHelp;
import com.google.android.gms.internal.zzbdr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesCoreTest {
  /**
   * Keeps the status it was handed; it stays null if none is ever delivered, as the cancel case
   * checks.
   */
  private static final class Capture implements ResultCallback<Status> {
    Status status;

    @Override
    public void onResult(Status status) {
      this.status = status;
    }
  }

  @Test
  public void pendingResultDeliversItsStatusOnce() {
    PendingResult<Status> ready =
        TargetAppLoader.TargetAppPredicate.immediatePendingResult(Status.SUCCESS);
    Capture capture = new Capture();
    ready.setResultCallback(capture);
    // Delivery is awaited by idling the main looper before capture is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(Status.SUCCESS, capture.status);
    // A second callback on a consumed result must throw IllegalStateException.
    try {
      ready.setResultCallback(new Capture());
      fail("a result is consumed once");
    } catch (IllegalStateException expected) {
    }

    // No status yet: isReady is false until setResult, after which the waiting callback gets that
    // status once the looper runs.
    zzbdr later = new zzbdr(Looper.getMainLooper());
    Capture waiting = new Capture();
    later.setResultCallback(waiting);
    assertFalse(later.isReady());
    later.setResult(Status.INTERNAL_ERROR);
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(Status.INTERNAL_ERROR, waiting.status);
  }

  @Test
  public void aForcedStatusWinsOverALateResult() {
    zzbdr pending = new zzbdr(Looper.getMainLooper());
    // TIMEOUT is forced before SUCCESS is set; the callback gets TIMEOUT, so the forced status is
    // kept.
    pending.zzA(Status.TIMEOUT);
    pending.setResult(Status.SUCCESS);
    Capture capture = new Capture();
    pending.setResultCallback(capture);
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(Status.TIMEOUT, capture.status);

    zzbdr canceled = new zzbdr(Looper.getMainLooper());
    Capture dropped = new Capture();
    canceled.setResultCallback(dropped);
    // Canceled after the callback was set, so it never receives a status.
    canceled.cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(dropped.status);
  }

  @Test
  public void helpRequestSurvivesTheParcel() {
    GoogleHelp help = new GoogleHelp("android_default");
    help.zzbAG = Uri.parse("https://support.example.com/help");
    // The overflow item with its intent puts more into the parcel than the URI alone.
    help.addAdditionalOverflowMenuItem(0, "Rate", new Intent(Intent.ACTION_VIEW));
    Parcel parcel = Parcel.obtain();
    help.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    GoogleHelp read = GoogleHelp.CREATOR.createFromParcel(parcel);
    // Reading must consume exactly what was written, and writing the read copy must give the same
    // bytes, so no field is lost or reordered.
    assertEquals(parcel.dataSize(), parcel.dataPosition());
    assertEquals(help.zzbAG, read.zzbAG);
    Parcel again = Parcel.obtain();
    read.writeToParcel(again, 0);
    assertArrayEquals(parcel.marshall(), again.marshall());
  }

  @Test
  public void statusSurvivesTheParcelAndBadHeadersAreRefused() {
    Status status = new Status(8, "boom");
    Parcel parcel = Parcel.obtain();
    status.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Status read = Status.CREATOR.createFromParcel(parcel);
    assertEquals(status, read);
    // The message is checked by value as well as through equals.
    assertEquals("boom", read.statusMessage);

    Parcel garbage = Parcel.obtain();
    garbage.writeInt(0x1234);
    garbage.writeInt(0);
    // The parcel holds the value in garbage and then 0, with no object header, so readObjectHeader
    // must throw.
    garbage.setDataPosition(0);
    try {
      TargetAppLoader.TargetAppPredicate.readObjectHeader(garbage);
      fail("a parcel without an object header is refused");
    } catch (TargetAppLoader.TargetAppPredicate.ParseException expected) {
      assertTrue(expected.getMessage().startsWith("Expected object header"));
    }
  }
}
