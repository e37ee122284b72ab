/*
 * Holds ListenerHolder objects in a set that references them weakly, so unreachable holders drop
 * out.
 */
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class zzbcy {
    public final Set<ListenerHolder<?>> zzayf;

    public zzbcy() {
        this.zzayf = Collections.newSetFromMap(new WeakHashMap());
    }
}
