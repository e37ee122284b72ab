package com.google.android.apps.cyclops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.google.android.apps.cyclops.settings.SettingsFragment;
import com.google.vr.cyclops.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen shows the preferences with their stored values; Up goes back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  @Test
  public void showsThePreferences() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());
    PreferenceFragment fragment =
        (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    assertTrue(fragment instanceof SettingsFragment);
    assertTrue(((CheckBoxPreference) fragment.findPreference("playSound")).isChecked());
    for (String key : new String[] {"lockExposure", "writeSensorEvents", "captureSound", "debugMenu",
        "resetSettings"}) {
      assertNotNull(key, fragment.findPreference(key));
    }

    activity.onSupportNavigateUp();
    assertTrue(activity.isFinishing());
  }
}
