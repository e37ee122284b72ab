/*
 * Toggles the capture-sound setting when the audio button is tapped. It saves the new value under
 * "captureSound" in default shared preferences, sets the button's selected state to match, and
 * asks MicControls to refresh its mic visuals.
 */
package com.google.android.apps.cyclops.capture;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.apps.cyclops.settings.Settings;

final class AudioButtonClickListener implements View.OnClickListener {

    private Settings settings;
    private MicControls micControls;

    @Override
    public void onClick(View view) {
        // While a capture runs, a tap only counts if audio is already on, so sound can be switched
        // off but not on mid-capture.
        if (view.isEnabled() && (!micControls.capturing || micControls.audioButton.isSelected())) {
            boolean enableSound = !settings.captureSound();

            // Save the updated value to shared preferences.
            SharedPreferences.Editor prefsEditor =
                    PreferenceManager.getDefaultSharedPreferences(settings.context).edit();
            prefsEditor.putBoolean("captureSound", enableSound).apply();

            micControls.audioButton.setSelected(enableSound);
            micControls.audioStateUpdated();
        }
    }

    AudioButtonClickListener(MicControls micControls, Settings settings) {
        this.micControls = micControls;
        this.settings = settings;
    }
}
