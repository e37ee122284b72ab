package com.google.android.apps.cyclops.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.google.vr.cyclops.R;

/** Fragment showing the app preferences; changing "resetSettings" reloads the fragment. */
public final class SettingsFragment extends PreferenceFragment {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.preferences);

    Preference resetSettings =
        getPreferenceScreen().findPreference("resetSettings");
    if (resetSettings != null) {
      resetSettings.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
          public final boolean onPreferenceChange(Preference preference, Object newValue) {
          // Removing this screen's stored values lets the new instance show and store their
          // defaults; other stored state stays.
          SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
          for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            editor.remove(getPreferenceScreen().getPreference(i).getKey());
          }
          editor.apply();
          // Replacing the fragment with a new instance rebuilds every preference view from the
          // currently stored values.
          getFragmentManager().beginTransaction().replace(R.id.settings_container,
              new SettingsFragment()).commit();
          // Returning false tells the framework not to persist the new value of "resetSettings"
          // itself.
          return false;
        }
      });
    }
  }
}
