// Stand-in for Play services' IAccountAccessor proxy: reaches an account accessor in another
// process through its binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.internal.zzed;

public final class zzao extends zzed implements zzam {
  zzao(IBinder binder) {
    super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
  }
}
