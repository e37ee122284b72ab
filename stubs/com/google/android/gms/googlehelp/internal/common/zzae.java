// Stand-in for Play services' help service interface: the connected service that zzab hands to the
// help API calls (zzz); the client code calls none of its methods.
package com.google.android.gms.googlehelp.internal.common;

import android.os.IInterface;

public interface zzae extends IInterface {
}
