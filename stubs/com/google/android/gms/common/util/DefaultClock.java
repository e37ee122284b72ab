package com.google.android.gms.common.util;

// Stand-in for Play services' DefaultClock: the system clock.
public final class DefaultClock implements Clock {
  public static final DefaultClock INSTANCE = new DefaultClock();

  private DefaultClock() {
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
