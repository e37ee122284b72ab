package com.google.android.gms.common.api;

// Stand-in for Play services' Releasable: a result holding resources that must be released.
public interface Releasable {
  void release();
}
