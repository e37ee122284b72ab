package com.google.android.gms.common.util;

// Stand-in for Play services' Clock: the source of the current time.
public interface Clock {
  long currentTimeMillis();
}
