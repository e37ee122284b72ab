/*
 * Shows the settings screen: onCreate applies preference defaults, installs a toolbar as the
 * action bar with an up button, and fills the container with a SettingsFragment. Up navigation
 * behaves like back. Below API 21, views inflated under the name "Switch" are swapped for a
 * transparent SwitchCompat that cannot be clicked, and each resume logs a settings event.
 */
package com.google.android.apps.cyclops;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.settings.SettingsFragment;
import com.google.vr.cyclops.R;

/** The activity for the Settings screen. */
public class SettingsActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_activity);
    // Applies the default values from the preferences XML once.
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getDelegate().getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    setTitle(R.string.settings);
    // Because replace swaps out whatever fragment is already in the container, recreating the
    // activity does not stack a second settings fragment.
    getFragmentManager()
        .beginTransaction()
        .replace(R.id.settings_container, new SettingsFragment())
        .commit();
  }

  @Override
  public final boolean onSupportNavigateUp() {
    // Up acts exactly like back, and returning true marks the up navigation as handled.
    onBackPressed();
    return true;
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs) {
    // Only pre-21 devices inflating a "Switch" get the substitute; it is not clickable, so it does
    // not take clicks itself, and every other view uses default inflation.
    if (Build.VERSION.SDK_INT < 21 && "Switch".equals(name)) {
      SwitchCompat switchCompat = new SwitchCompat(context, attrs);
      switchCompat.setClickable(false);
      switchCompat.setBackgroundResource(android.R.color.transparent);
      return switchCompat;
    } else {
      return super.onCreateView(name, context, attrs);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs on every resume, including a return to this screen from elsewhere.
    ServerLogger.logEvent(this, 1010);
  }
}
