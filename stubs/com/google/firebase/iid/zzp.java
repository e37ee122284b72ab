// Stand-in for Firebase's stored token: the token, the app version it was issued for and when.
package com.google.firebase.iid;

import java.util.concurrent.TimeUnit;

public final class zzp {
  public final String zzaoU;
  private final String appVersion;
  private final long timestampMillis;

  public zzp(String token, String appVersion, long timestampMillis) {
    this.zzaoU = token;
    this.appVersion = appVersion;
    this.timestampMillis = timestampMillis;
  }

  /** True when the token must be fetched again: issued for another app version, or a week old. */
  public final boolean zzjD(String currentAppVersion) {
    return !currentAppVersion.equals(this.appVersion) || System.currentTimeMillis() > this.timestampMillis + TimeUnit.DAYS.toMillis(7);
  }
}
