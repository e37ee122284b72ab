package com.google.android.apps.cyclops;

import android.content.Context;

import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.apps.cyclops.share.PreinstalledPanos;

public final class StartupTasks$2 implements Runnable {
  private Context context;
  private Settings settings;
  private int currentVersion;
  
  /**
   * Holds what run needs to upgrade the sample panoramas and record the version.
   */
  public StartupTasks$2(Context context, Settings settings, int currentVersion) {
    this.context = context;
    this.settings = settings;
    this.currentVersion = currentVersion;
  }

  @Override
  public final void run() {
    PreinstalledPanos.upgradeSamplePanos(context);
    // The version is stored only after the upgrade returns, so a failed upgrade leaves the stored
    // version unchanged.
    settings.setInstalledVersion(currentVersion);
  }
}
