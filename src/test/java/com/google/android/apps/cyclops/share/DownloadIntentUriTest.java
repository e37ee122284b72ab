/*
 * Checks how DownloadIntentUri.parse reads the cardboardcamera share/version/key form and the
 * older form with a panoid query parameter. It also checks what DownloadActivity does with a link
 * whose version is not the current one: it shows the update dialog, and the dialog's positive
 * button opens the app's store page and finishes the activity.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Share links: their parsing, and the update answer DownloadActivity gives another version. */
@RunWith(RobolectricTestRunner.class)
public class DownloadIntentUriTest {

  @Test
  public void parsesTheLinkFormAndItsVersion() {
    // Version 2 is the current one.
    DownloadIntentUri current = DownloadIntentUri.parse(Uri.parse("cardboardcamera://share/2/abc"));
    assertTrue(current.isCurrentVersion());
    assertEquals("abc", current.shareKey);

    assertFalse(DownloadIntentUri.parse(Uri.parse("cardboardcamera://share/3/abc"))
        .isCurrentVersion());
    // A version segment that is not a number makes parse return null.
    assertNull(DownloadIntentUri.parse(Uri.parse("cardboardcamera://share/two/abc")));
    // An old-style link carries the key as its panoid.
    assertEquals("abc",
        DownloadIntentUri.parse(Uri.parse("http://example.com/share?panoid=abc")).shareKey);
  }

  @Test
  public void aLinkOfAnotherVersionAsksToUpdateTheApp() {
    DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("cardboardcamera://share/3/abc"))).setup().get();

    // setup() runs the activity through to resume, and by then the dialog has been shown.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.error_need_update_dialog_title),
        shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the work that the click posted to the main looper before the started activity is read.
    shadowOf(Looper.getMainLooper()).idle();

    Intent store = shadowOf(activity).getNextStartedActivity();
    // The store link is built from the app's own package name.
    assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
    assertTrue(activity.isFinishing());
  }
}
