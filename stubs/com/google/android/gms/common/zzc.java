package com.google.android.gms.common;

// Stand-in for Play services' Feature: an optional capability a client reports; the tree's clients
// report none.
public final class zzc {
}
