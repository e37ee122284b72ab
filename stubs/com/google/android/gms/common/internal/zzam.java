// Stand-in for Play services' IAccountAccessor: the remote interface that gives access to the
// signed-in account.
package com.google.android.gms.common.internal;

import android.os.IInterface;

public interface zzam extends IInterface {
}
