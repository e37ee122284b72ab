// Stand-in for Play services' Feature: an optional capability a client reports; the tree's clients
// report none.
package com.google.android.gms.common;

public final class zzc {
}
