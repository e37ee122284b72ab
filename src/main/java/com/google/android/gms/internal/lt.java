/*
 * Owners result that holds only a status and always reports null owners; ls builds it from a bare
 * status.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.model.OwnerBuffer;

final class lt implements Graph.LoadOwnersResult {
  private Status zzamE;

  lt(Status status) {
    this.zzamE = status;
  }

  @Override
  public final OwnerBuffer getOwners() {
    return null;
  }

  @Override
  public final Status getStatus() {
    return this.zzamE;
  }

  @Override
  public final void release() {
    // releasing this null OwnerBuffer is a no-op.
  }
}
