/*
 * Callback that takes a pending result; zzbeb implements it to untrack that result.
 */
package com.google.android.gms.internal;

interface zzbed {
    void zzc(zzbab<?> pendingResult);
}
