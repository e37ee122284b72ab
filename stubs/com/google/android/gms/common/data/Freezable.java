// Stand-in for Play services' Freezable: a data object that can give a frozen copy of itself,
// independent of the buffer it came from.
package com.google.android.gms.common.data;

public interface Freezable<T> {
  T freeze();

  boolean isDataValid();
}
