// Stand-in for Firebase's instance-id versions: the version stored tokens are checked against.
package com.google.firebase.iid;

import android.os.Build;

public final class zzj {
  /** Tokens issued on another platform release are fetched again. */
  public static final String zzbCU = Build.VERSION.RELEASE;
}
