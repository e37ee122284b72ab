/*
 * Sets the running thread's priority to the stored mPriority, then runs the wrapped task on that
 * same thread.
 */
package com.google.android.gms.internal;

final class zzbgs implements Runnable {
	private final int mPriority;
	private Runnable zzv;

	public zzbgs(Runnable task, int priority) {
		this.zzv = task;
		this.mPriority = 0;
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(mPriority);
		zzv.run();
	}
}
