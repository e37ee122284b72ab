package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class na implements Result {
  public int page;
  public int index;
  public String path;
  private Status zzamE;
  public zzbam callback$9HHMUR9FCTNMUPRCCKNM2RJ4E9NMIP1FC5O70SPFCDSM6R3FE1PIUSJ5DPI6ASJ9DPJIUGR1E9I64RR1E9I5CQB5ETIN492FE1IMSKJ5EDQMOT23C5M6OOJ1CDLJM___0;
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
