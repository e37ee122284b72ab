// Stand-in for Play services' IMessengerCompat proxy: reaches a messenger in another process.
package com.google.android.gms.iid;

import android.os.IBinder;

import com.google.android.gms.internal.zzed;

final class zzc extends zzed implements zzb {
  zzc(IBinder binder) {
    super(binder, "com.google.android.gms.iid.IMessengerCompat");
  }
}
