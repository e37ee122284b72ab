// Stand-in for Play services' Clock: the source of the current time.
package com.google.android.gms.common.util;

public interface Clock {
  long currentTimeMillis();
}
