// Stand-in for Firebase's FirebaseApp: this app never sets Firebase up, so there is no FirebaseApp
// and asking for its context fails with the IllegalStateException callers expect in that case.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
  public static Context getApplicationContext() {
    // Always throws in this stub, unlike Firebase, where an app that has been set up returns its
    // context.
    throw new IllegalStateException("FirebaseApp is not set up in this app");
  }
}
