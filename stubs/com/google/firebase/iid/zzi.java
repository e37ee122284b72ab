// Stand-in for Firebase's instance-id holder: the key pair the instance id is derived from and the
// stored token, for the app's FirebaseApp (which fails when Firebase is not set up).
package com.google.firebase.iid;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public final class zzi {
  private static zzi sInstance;
  public final Context mContext;
  public final Store AV = new Store();

  private zzi(Context context) {
    this.mContext = context;
  }

  public static synchronized zzi zzPV() {
    if (sInstance == null) {
      sInstance = new zzi(FirebaseApp.getApplicationContext());
    }
    return sInstance;
  }

  /** The instance's key pair and its stored token. */
  public static final class Store {
    public final KeyPairHolder AY = new KeyPairHolder();
    private zzp token;

    /** The stored token, or null when none has been fetched. */
    public final synchronized zzp zzPW() {
      return this.token;
    }
  }

  /** Creates the instance's key pair on first use. */
  public static final class KeyPairHolder {
    private KeyPair keyPair;

    public final synchronized KeyPair zzyu() {
      if (this.keyPair == null) {
        try {
          KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
          generator.initialize(2048);
          this.keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
          throw new IllegalStateException(e);
        }
      }
      return this.keyPair;
    }
  }
}
