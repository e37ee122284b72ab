// Stand-in for Play services' DefaultClock: the system clock.
package com.google.android.gms.common.util;

public final class DefaultClock implements Clock {
  public static final DefaultClock INSTANCE = new DefaultClock();

  private DefaultClock() {
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
