/*
 * Receives an image load reply, reads the image flag and size from the content bundle, and hands a
 * kn result holding the status and file descriptor to the callback.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Images;

final class kf extends is {
  private zzazw<Images.LoadImageResult> zzbHa;

  public kf(zzazw<Images.LoadImageResult> callback) {
    super((byte) 0);
    this.zzbHa = callback;
  }

  @Override
  public final void zza(int statusCode, Bundle options, ParcelFileDescriptor file, Bundle content) {
    Status status = iy.zzb(statusCode, options);
    // These stay false, 0 and 0 when content is null; a present bundle missing a key also yields
    // false or 0, as Bundle getters do.
    boolean rewindable = false;
    int width = 0;
    int height = 0;
    if (content != null) {
      rewindable = content.getBoolean("rewindable");
      width = content.getInt("width");
      height = content.getInt("height");
    }
    this.zzbHa.setResult(new kn(status, file, rewindable, width, height));
  }
}
