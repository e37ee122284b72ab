// Stand-in for Play services' release signing certificate of Google's apps.
package com.google.android.gms.common;

final class ReleaseSignature extends ByteArrayWrapper {
  ReleaseSignature(byte[] bytes) {
    super(bytes);
  }
}
