// Stand-in for Firebase's FirebaseInstanceId: derives the instance id from the instance's key pair.
package com.google.firebase.iid;

import android.util.Base64;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class FirebaseInstanceId {
  /** The first 8 bytes of the public key's SHA-1 hash, in URL-safe Base64. */
  public static String zza(KeyPair keyPair) {
    try {
      byte[] hash = MessageDigest.getInstance("SHA1").digest(keyPair.getPublic().getEncoded());
      return Base64.encodeToString(Arrays.copyOf(hash, 8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
