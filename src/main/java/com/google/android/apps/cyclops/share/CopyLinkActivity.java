/*
 * Copies the text extra of the launching intent to the clipboard and closes at once, showing no UI
 * of its own. The result is set to OK only when a non-empty link was copied; otherwise the
 * activity finishes without setting a result.
 */
package com.google.android.apps.cyclops.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class CopyLinkActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!TextUtils.isEmpty(getLinkFromIntent())) {
      copyLinkToClipboard(this, getLinkFromIntent());
      setResult(RESULT_OK);
    }
    finish();
  }

  private final String getLinkFromIntent() {
    return getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT);
  }

  /** Puts the link on the clipboard as plain text. */
  private static void copyLinkToClipboard(Context context, String link) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The link serves as both the clip's label and its text.
    clipboard.setPrimaryClip(ClipData.newPlainText(link, link));
  }
}
