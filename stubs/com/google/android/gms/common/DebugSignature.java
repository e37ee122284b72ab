// Stand-in for Play services' debug signing certificate of Google's apps.
package com.google.android.gms.common;

final class DebugSignature extends ByteArrayWrapper {
  DebugSignature(byte[] bytes) {
    super(bytes);
  }
}
