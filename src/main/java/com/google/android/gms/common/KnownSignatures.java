/*
 * Lists the two known signatures, a ReleaseSignature and a DebugSignature, each built with
 * hexToBytes.
 */
package com.google.android.gms.common;

/** Known signatures. **/
final class KnownSignatures {
  public static final ByteArrayWrapper[] signatures = new ByteArrayWrapper[] {
      new ReleaseSignature(ByteArrayWrapper.hexToBytes("")),
      new DebugSignature(ByteArrayWrapper.hexToBytes(""))
  };
}
