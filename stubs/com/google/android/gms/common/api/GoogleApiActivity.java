// Stand-in for Play services' GoogleApiActivity: a transparent activity that starts the resolution
// of a failed connection and returns its outcome to the activity that started it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

public class GoogleApiActivity extends Activity {
  private static final String EXTRA_PENDING_INTENT = "pending_intent";
  private static final String EXTRA_FAILING_CLIENT_ID = "failing_client_id";

  /** The intent that starts this activity for the resolution. */
  public static Intent zza(Context context, PendingIntent resolution, int failingClientId, boolean notify) {
    // The notify argument is ignored and never reaches the intent, while the library also puts it
    // in the intent it builds.
    return new Intent(context, GoogleApiActivity.class)
        .putExtra(EXTRA_PENDING_INTENT, resolution)
        .putExtra(EXTRA_FAILING_CLIENT_ID, failingClientId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      return;
    }
    PendingIntent resolution = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT);
    if (resolution == null) {
      finish();
      return;
    }
    try {
      startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
    } catch (IntentSender.SendIntentException e) {
      Log.e("GoogleApiActivity", "Failed to launch the resolution", e);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setResult(resultCode, data);
    finish();
  }
}
