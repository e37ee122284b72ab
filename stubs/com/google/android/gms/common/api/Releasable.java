// Stand-in for Play services' Releasable: a result holding resources that must be released.
package com.google.android.gms.common.api;

public interface Releasable {
  void release();
}
