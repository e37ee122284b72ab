// Stand-in for the nano wire format constants (protobuf-javanano's WireFormatNano): the shared
// empty arrays that repeated and bytes fields start with.
package com.google.android.gms.internal;

import com.google.protobuf.nano.WireFormatNano;

public final class brr {
    public static final byte[] zzaMB = WireFormatNano.EMPTY_BYTES;
    public static final int[] JM = WireFormatNano.EMPTY_INT_ARRAY;

    private brr() {
    }
}
