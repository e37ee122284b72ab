/*
 * Image result carrying only a status, with a null descriptor, zero width and height, and a
 * release with nothing to close, much like the empty owners result in lt.
 */
package com.google.android.gms.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Images;

public final class ni implements Images.LoadImageResult {
  private Status zzamE;

  public ni(Status status) {
    this.zzamE = status;
  }

  @Override
  public final int getHeight() {
    return 0;
  }

  @Override
  public final ParcelFileDescriptor getParcelFileDescriptor() {
    return null;
  }

  @Override
  public final Status getStatus() {
    return this.zzamE;
  }

  @Override
  public final int getWidth() {
    return 0;
  }

  @Override
  public final void release() {}
}
