/*
 * Describes a panorama to load, by page, index and path with an optional heading, and returns
 * zzamE through getStatus as a Result.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class PanoInfo implements Result {
  public int page;
  public int index;
  public String path;
  private Status zzamE;
  public PanoLoadCallback callback;
  public float headingDegrees;
  {
    // The value -1 marks page and index as unset, and NaN marks heading unset; test the heading
    // with isNaN.
    this.page = -1;
    this.index = -1;
    this.headingDegrees = Float.NaN;
  }

  @Override
  public final Status getStatus() {
    return this.zzamE;
  }
}
