// Stand-in for Play services' client state view: whether the client is connected, and the hint
// passed to onConnected.
package com.google.android.gms.common.internal;

import android.os.Bundle;

public interface zzae {
  boolean isConnected();

  Bundle zzpV();
}
