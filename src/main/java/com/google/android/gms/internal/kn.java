/*
 * Result of an image load holding a status, a file descriptor that may be null, and the width and
 * height as passed in, such as the 0 and 0 kf passes when no content bundle arrived; release
 * closes the descriptor through closeQuietly only if one is present.
 */
package com.google.android.gms.internal;

import android.os.ParcelFileDescriptor;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Images;

final class kn implements Images.LoadImageResult {
  private Status mStatus;
  private ParcelFileDescriptor zzbeR;
  private int zzsk;
  private int zzsj;

  public kn(Status status, ParcelFileDescriptor descriptor, boolean rewindable, int width, int height) {
    this.mStatus = status;
    this.zzbeR = descriptor;
    // zzsj holds the width and zzsk the height, and getWidth and getHeight read them back in that
    // pairing.
    this.zzsj = width;
    this.zzsk = height;
  }

  @Override
  public final int getHeight() {
    return this.zzsk;
  }

  @Override
  public final ParcelFileDescriptor getParcelFileDescriptor() {
    return this.zzbeR;
  }

  @Override
  public final Status getStatus() {
    return this.mStatus;
  }

  @Override
  public final int getWidth() {
    return this.zzsj;
  }

  @Override
  public final void release() {
    if (this.zzbeR != null) {
      TargetAppLoader.TargetAppPredicate.closeQuietly(this.zzbeR);
    }
  }
}
