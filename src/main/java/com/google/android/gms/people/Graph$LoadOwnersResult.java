package com.google.android.gms.people;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.people.model.OwnerBuffer;

/**
 * Callers should release the result when done, since it extends Releasable and holds an
 * OwnerBuffer.
 */
public interface Graph$LoadOwnersResult extends Releasable, Result {
  public abstract OwnerBuffer getOwners();
}
