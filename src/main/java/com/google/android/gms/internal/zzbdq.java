/*
 * Declares an empty public class with no members of its own.
 */
package com.google.android.gms.internal;

public class zzbdq {
}
