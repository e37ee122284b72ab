/*
 * Receiver of a single result value of type R.
 */
package com.google.android.gms.internal;

public interface zzazw<R> {
    void setResult(R result);
}
