// Stand-in for Play services' certificate bytes holder: a signing certificate, compared by its
// bytes.
package com.google.android.gms.common;

import java.util.Arrays;

class ByteArrayWrapper {
  private final byte[] bytes;

  ByteArrayWrapper(byte[] bytes) {
    this.bytes = bytes;
  }

  byte[] getBytes() {
    return this.bytes;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ByteArrayWrapper && Arrays.equals(getBytes(), ((ByteArrayWrapper) other).getBytes());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  /** The bytes a string of hexadecimal digit pairs stands for. */
  static byte[] hexToBytes(String hex) {
    byte[] result = new byte[hex.length() / 2];
    for (int i = 0; i < result.length; i++) {
      result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return result;
  }
}
