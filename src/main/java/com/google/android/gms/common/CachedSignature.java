/*
 * Holds signature bytes that subclasses produce in computeBytes, keeping the result only weakly so
 * it is computed again once collected.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

/** Signature whose bytes are computed on demand and held through a weak reference. **/
abstract class CachedSignature extends ByteArrayWrapper {
  /**
   * A shared reference to null, so the first getBytes call always computes.
   */
  private static WeakReference<byte[]> sharedEmptyCache = new WeakReference<>(null);
  private WeakReference<byte[]> cache;

  CachedSignature(byte[] bytes) {
    super(bytes);
    this.cache = sharedEmptyCache;
  }

  protected abstract byte[] computeBytes();

  @Override
  final byte[] getBytes() {
    // Locking on this keeps two threads from computing and swapping the reference at once.
    synchronized (this) {
      byte[] bytes = this.cache.get();
      if (bytes == null) {
        bytes = computeBytes();
        this.cache = new WeakReference<>(bytes);
      }
      return bytes;
    }
  }
}
