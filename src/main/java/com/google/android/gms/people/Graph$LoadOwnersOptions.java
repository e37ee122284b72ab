package com.google.android.gms.people;

/**
 * Options for loadOwners; the shared default instance is used whenever callers pass null.
 */
public final class Graph$LoadOwnersOptions {

  private int zzcai = 0;
  public static final Graph$LoadOwnersOptions zzcaq = new Graph$LoadOwnersOptions();

  public boolean zzcar;
}
