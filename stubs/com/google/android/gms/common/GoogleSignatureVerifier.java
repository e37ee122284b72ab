// Stand-in for Play services' GoogleSignatureVerifier: accepts a package only when its signing
// certificate is one of those KnownSignatures holds; an empty entry holds none and matches nothing.
package com.google.android.gms.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class GoogleSignatureVerifier {
  private static GoogleSignatureVerifier instance;
  public final Context mContext;

  private GoogleSignatureVerifier(Context context) {
    this.mContext = context.getApplicationContext();
  }

  public static synchronized GoogleSignatureVerifier getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleSignatureVerifier(context);
    }
    return instance;
  }

  @SuppressLint("PackageManagerGetSignatures")
  public final boolean isPackageGoogleSigned(String packageName) {
    PackageInfo packageInfo;
    try {
      packageInfo = this.mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    // A package signed by exactly one certificate, and that one known, is accepted.
    Signature[] signatures = packageInfo.signatures;
    if (signatures == null || signatures.length != 1) {
      return false;
    }
    ByteArrayWrapper certificate = new ByteArrayWrapper(signatures[0].toByteArray());
    for (ByteArrayWrapper known : KnownSignatures.signatures) {
      if (known.getBytes().length > 0 && known.equals(certificate)) {
        return true;
      }
    }
    return false;
  }
}
