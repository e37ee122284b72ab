/*
 * Result of an owners load that pairs a status with an owner buffer which may be null, as ke
 * passes when no data holder arrived; release closes the buffer only when one is present.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.model.OwnerBuffer;

final class km implements Graph.LoadOwnersResult {
  private Status mStatus;
  private OwnerBuffer zzcft;

  public km(Status status, OwnerBuffer owners) {
    this.mStatus = status;
    this.zzcft = owners;
  }

  @Override
  public final OwnerBuffer getOwners() {
    return this.zzcft;
  }

  @Override
  public final Status getStatus() {
    return this.mStatus;
  }

  @Override
  public final void release() {
    if (this.zzcft != null) {
      this.zzcft.close();
    }
  }
}
