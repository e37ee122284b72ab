/*
 * Declares a single callback, zzmk, that takes no arguments and returns nothing.
 */
package com.google.android.gms.internal;

public interface zzbdl {
    void zzmk();
}
