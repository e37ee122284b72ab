// Stand-in for Play services' task completion listener: the queued form of a listener, told when
// the task completes.
package com.google.android.gms.tasks;

interface zzk<TResult> {
  void onComplete(Task<TResult> task);
}
