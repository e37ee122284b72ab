package com.google.android.gms.common.api;

// Stand-in for Play services' ResultCallback: receives a PendingResult's result once it is ready.
public interface ResultCallback<R extends Result> {
  void onResult(R result);
}
