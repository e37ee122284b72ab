// Stand-in for Play services' AbstractSafeParcelable: the readable name of the safe-parcelable
// base class zza.
package com.google.android.gms.common.internal.safeparcel;

public abstract class AbstractSafeParcelable extends zza {
}
