package com.google.android.gms.common;

// Stand-in for Play services' release signing certificate of Google's apps.
final class ReleaseSignature extends ByteArrayWrapper {
  ReleaseSignature(byte[] bytes) {
    super(bytes);
  }
}
