package com.google.android.apps.cyclops.common;

import android.os.Build;

/**
 * Toggles for secondary platform-dependent features.
 */
public enum Platforms {
  // Enables UI themes for applying status bar colors.
  FEATURE_STATUS_BAR_COLOR(Build.VERSION_CODES.LOLLIPOP);

  /**
   * Android Version that this feature should be enabled in. This is inclusive-- if your
   * minVersion is LOLLIPOP, it will be enabled in LOLLIPOP.
   */
  public final int minVersion;

  /**
   * The constant is inclusive: a feature with minVersion LOLLIPOP is on from LOLLIPOP up.
   */
  Platforms(int minVersion) {
    this.minVersion = minVersion;
  }
}
