// Stand-in for Play services' Task: an asynchronous operation that completes once, with a result
// or an exception; the tree only passes tasks around, zzn holds their state.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
