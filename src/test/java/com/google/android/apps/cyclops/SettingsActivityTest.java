/*
 * Checks SettingsActivity through the PreferenceFragment in its settings container. The first test
 * reads what the fragment inflated. The second changes values by clicking their rows in the
 * fragment's list, then clicks the reset row. Both read the default SharedPreferences, so the
 * values the screen writes can be checked directly.
 */
package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.apps.cyclops.settings.SettingsFragment;
import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen shows the preferences with their stored values; Up goes back; "Reset
 * settings" puts them back to their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  @Test
  public void showsThePreferences() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());
    PreferenceFragment fragment =
        (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    assertTrue(fragment instanceof SettingsFragment);
    // No value is stored yet, so the checked state shows that playSound defaults to true.
    assertTrue(((CheckBoxPreference) fragment.findPreference("playSound")).isChecked());
    for (String key : new String[] {"lockExposure", "writeSensorEvents", "captureSound", "debugMenu",
        "resetSettings"}) {
      assertNotNull(key, fragment.findPreference(key));
    }

    // Up finishes the activity instead of starting another.
    activity.onSupportNavigateUp();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void resetPutsTheScreensSettingsBackToTheirDefaults() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // accountId has no row on the screen; that it survives the reset shows the reset touches only
    // the screen's own settings.
    preferences.edit().putString("accountId", "someone@example.com").apply();
    // Tapping goes through the same click handling as a user, toggling lockExposure on and
    // playSound off.
    tap(activity, "lockExposure");
    tap(activity, "playSound");
    assertTrue(preferences.getBoolean("lockExposure", false));
    assertFalse(preferences.getBoolean("playSound", true));

    // Idling lets any work the reset posted run before the fragment is looked up again.
    tap(activity, "resetSettings");
    ShadowLooper.idleMainLooper();

    // The fragment is looked up again rather than reused, so the checks see whichever fragment now
    // fills the container.
    PreferenceFragment reloaded = settingsFragment(activity);
    assertTrue(((CheckBoxPreference) reloaded.findPreference("playSound")).isChecked());
    assertFalse(((CheckBoxPreference) reloaded.findPreference("lockExposure")).isChecked());
    assertTrue(preferences.getBoolean("playSound", false));
    assertFalse(preferences.getBoolean("lockExposure", true));
    assertEquals("someone@example.com", preferences.getString("accountId", null));
  }

  /**
   * Returns the fragment now in the settings container; the cast throws if another kind of
   * fragment is there.
   */
  private static PreferenceFragment settingsFragment(SettingsActivity activity) {
    return (PreferenceFragment) activity.getFragmentManager()
        .findFragmentById(R.id.settings_container);
  }

  /** Taps the row of the preference {@code key}, as a user does. */
  private static void tap(SettingsActivity activity, String key) {
    PreferenceFragment fragment = settingsFragment(activity);
    // android.R.id.list is the ListView that a PreferenceFragment lays its rows out in.
    ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
    for (int position = 0; position < list.getAdapter().getCount(); position++) {
      // Rows are matched by identity with the Preference object, since the adapter's items are the
      // preferences themselves.
      if (list.getAdapter().getItem(position) == fragment.findPreference(key)) {
        // performItemClick takes the list's own click path, which the preference screen uses to
        // toggle a checkbox or run a row's action; no row view is needed, so null is passed.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return;
      }
    }
    // A key with no row in the list fails the test here instead of silently doing nothing.
    throw new AssertionError("no row for " + key);
  }
}
