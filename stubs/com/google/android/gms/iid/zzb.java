package com.google.android.gms.iid;

import android.os.IInterface;

// Stand-in for Play services' IMessengerCompat: the binder interface MessengerCompat uses before
// API 21.
public interface zzb extends IInterface {
}
