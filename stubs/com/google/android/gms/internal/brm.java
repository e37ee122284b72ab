// Stand-in for the nano runtime's helpers (protobuf-javanano's InternalNano) that compare and hash
// repeated fields, where a null array and an empty one count as the same.
package com.google.android.gms.internal;

import com.google.protobuf.nano.InternalNano;

public final class brm {
    private brm() {
    }

    public static boolean equals(int[] field1, int[] field2) {
        return InternalNano.equals(field1, field2);
    }

    public static boolean equals(Object[] field1, Object[] field2) {
        return InternalNano.equals(field1, field2);
    }

    public static int hashCode(int[] field) {
        return InternalNano.hashCode(field);
    }

    public static int hashCode(Object[] field) {
        return InternalNano.hashCode(field);
    }
}
