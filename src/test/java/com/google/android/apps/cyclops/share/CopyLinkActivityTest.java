/*
 * Checks that CopyLinkActivity, given an ACTION_SEND intent with the link as EXTRA_TEXT, puts that
 * text in the first clipboard item, sets RESULT_OK and finishes.
 */
package com.google.android.apps.cyclops.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyLinkActivityTest {
  @Test
  public void putsTheLinkOnTheClipboardAndReturnsOk() {
    Intent intent =
        new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1/s/KEY");

    // Only create() runs, so the copy, the result and finish() must all happen during onCreate.
    CopyLinkActivity activity =
        Robolectric.buildActivity(CopyLinkActivity.class, intent).create().get();

    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("http://127.0.0.1/s/KEY", clipboard.getPrimaryClip().getItemAt(0).getText());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }
}
