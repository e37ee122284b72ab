/*
 * Presents each row of a DataHolder as an Owner. On every call, get builds a new iv from the
 * buffer's holder and the requested position, so nothing is cached.
 */
package com.google.android.gms.people.model;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.iv;

public final class OwnerBuffer extends DataBuffer<Owner> implements Releasable {
  public OwnerBuffer(DataHolder dataHolder) {
    super(dataHolder);
  }

  @Override
  public final Owner get(int position) {
    return new iv(mDataHolder, position);
  }
}
