// Stand-in for Play services' listener holder, which zzbcy keeps a weak set of. The tree's
// gms/internal/zzbcu is the app's own tile class, so this one goes under its own name.
package com.google.android.gms.internal;

public final class ListenerHolder<L> {
}
