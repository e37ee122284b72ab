// Stand-in for the Play services class whose instance abz's static initializer creates and drops;
// the client code uses none of its members.
package com.google.android.gms.internal;

final class aca {
}
