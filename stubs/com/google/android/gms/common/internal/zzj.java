// Stand-in for Play services' client connection callback: told the outcome of binding a client to
// its service.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

public interface zzj {
  void zzf(ConnectionResult result);
}
