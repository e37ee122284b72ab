// Stand-in for Play services' AppMeasurement: the app's analytics instance, read here only for the
// user properties it has recorded; this app records none.
package com.google.android.gms.measurement;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class AppMeasurement {
  private static AppMeasurement sInstance;

  private AppMeasurement() {
  }

  public static synchronized AppMeasurement getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new AppMeasurement();
    }
    return sInstance;
  }

  /** The recorded user properties by name; internal ones too when asked. */
  public final Map<String, Object> getUserProperties(boolean includeInternal) {
    // Always empty here, unlike Play services, which returns recorded properties.
    return Collections.emptyMap();
  }
}
