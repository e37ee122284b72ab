package com.google.android.apps.cyclops;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.apps.cyclops.settings.Settings;

/**
 * The root activity for the app. This performs different actions based on the state of the app,
 * sometimes opening WarmWelcomeActivity, other times MainActivity.
 */
public class StartActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SharedPreferences sharedPrefs =
        PreferenceManager.getDefaultSharedPreferences(new Settings(this).context);
    // Until the welcome has been seen, every launch goes through WarmWelcomeActivity.
    if (!sharedPrefs.getBoolean("warmWelcomeSeen", false)) {
      startActivityWithSameAction(WarmWelcomeActivity.class);
    } else {
      startActivityWithSameAction(MainActivity.class);
    }
  }

  private final void startActivityWithSameAction(Class<?> actClass) {
    Intent intent = new Intent(this, actClass);
    // The extras and action are forwarded so a capture intent or page request still reaches the
    // target activity.
    intent.putExtras(getIntent());
    intent.setAction(getIntent().getAction());
    startActivity(intent);
  }
}
