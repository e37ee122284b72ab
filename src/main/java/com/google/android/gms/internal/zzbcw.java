/*
 * Generic class whose equals and hashCode both throw NoSuchMethodError on every call.
 */
package com.google.android.gms.internal;

public final class zzbcw<L> {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        throw new NoSuchMethodError();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Inserting an instance into a hash-based collection therefore fails.
        throw new NoSuchMethodError();
    }
}
