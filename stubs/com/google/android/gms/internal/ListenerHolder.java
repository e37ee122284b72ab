// Stand-in for Play services' listener holder, which zzbcy keeps a weak set of.
package com.google.android.gms.internal;

public final class ListenerHolder<L> {
}
