/*
 * Holds one public static volatile flag, which is true unless some code sets it to false.
 */
package com.google.android.gms.people.internal.agg;

public class zzi {
  public static volatile boolean zzcgG = true;
}
