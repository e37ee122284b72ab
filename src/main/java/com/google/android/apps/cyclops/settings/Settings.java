/*
 * Reads and writes app preferences in the default SharedPreferences of the stored context, filling
 * defaults from R.xml.preferences at construction. Each getter supplies its own fallback for a
 * missing key, and each setter writes through apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.google.android.apps.cyclops.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.vr.cyclops.R;

/** Manages app settings stored in SharedPreferences. */
public final class Settings {
  /**
   * accountName returns this when no account has been stored.
   */
  private static String ACCOUNT_NAME_DEFAULT = null; // No default.

  public Context context;

  /** Ensure defaults are in SharedPreferences, but do not overwrite existing settings. */
  public Settings(Context context_) {
    context = context_;

    // "false": do not reset defaults if they are already set.
    PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
  }

  public final void setInstalledVersion(int version) {
    // The same edit also clears firstTime, marking the first run as over.
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt("installedVersion", version)
        .putBoolean("firstTime", false)
        .apply();
  }

  /**
   * The second getBoolean argument applies only when the key is absent, as in the getters below.
   */
  public final boolean lockExposure() {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("lockExposure", false);
  }

  public final boolean writeSensorEvents() {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("writeSensorEvents", false);
  }

  public final boolean playSound() {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("playSound", true);
  }

  public final boolean captureSound() {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("captureSound", true);
  }

  public final String accountName() {
    // Stored under the key "accountId", not "accountName"; null when never set.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("accountId", ACCOUNT_NAME_DEFAULT);
  }

  /** Sets the stored account name. */
  public final void setAccountName(String name) {
    // Writes the same "accountId" key that accountName reads.
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("accountId", name)
        .apply();
  }

  public final void setAccountDomain(String domain) {
    // No getter in this class reads "accountDomain" back.
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("accountDomain", domain)
        .apply();
  }

  public final boolean debugMenu() {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("debugMenu", false);
  }

  public final void setInstallReferrer(String referrer) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("installReferrer", referrer)
        .apply();
  }

  public final void setCanRequestCameraAccess(boolean canRequest) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean("canRequestCameraAccess", canRequest)
        .apply();
  }
}
