// Stand-in for Play services' ConnectionTracker: binds services on behalf of the client code.
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class zza {
  public static boolean zza(Context context, Intent intent, ServiceConnection connection, int flags) {
    return context.bindService(intent, connection, flags);
  }
}
