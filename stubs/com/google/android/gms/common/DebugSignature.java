package com.google.android.gms.common;

// Stand-in for Play services' debug signing certificate of Google's apps.
final class DebugSignature extends ByteArrayWrapper {
  DebugSignature(byte[] bytes) {
    super(bytes);
  }
}
