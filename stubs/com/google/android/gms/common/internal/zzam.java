package com.google.android.gms.common.internal;

import android.os.IInterface;

// Stand-in for Play services' IAccountAccessor: the remote interface that gives access to the
// signed-in account.
public interface zzam extends IInterface {
}
