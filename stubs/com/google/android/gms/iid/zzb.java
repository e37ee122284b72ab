// Stand-in for Play services' IMessengerCompat: the binder interface MessengerCompat uses before
// API 21.
package com.google.android.gms.iid;

import android.os.IInterface;

public interface zzb extends IInterface {
}
