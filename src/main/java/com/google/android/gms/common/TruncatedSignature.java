package com.google.android.gms.common;

import java.util.Arrays;

/** Signature whose parent holds only the first 25 bytes, while getBytes returns the full array. **/
final class TruncatedSignature extends ByteArrayWrapper {
  private byte[] bytes;
  TruncatedSignature(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  final byte[] getBytes() {
    return bytes;
  }
}
