/*
 * Receives an owners load reply, turns its status code, options and data holder into a km result,
 * and hands that result to the callback given at construction.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.model.OwnerBuffer;

final class ke extends is {
  private zzazw<Graph.LoadOwnersResult> zzbHa;

  public ke(zzazw<Graph.LoadOwnersResult> callback) {
    super((byte) 0);
    this.zzbHa = callback;
  }

  @Override
  public final void zza(int statusCode, Bundle options, DataHolder data) {
    Status status = iy.zzb(statusCode, options);
    // A null holder gives a null buffer, which km.release then skips.
    OwnerBuffer buffer = data == null ? null : new OwnerBuffer(data);
    this.zzbHa.setResult(new km(status, buffer));
  }
}
