// Stand-in for Play services' StatusExceptionMapper: the object GoogleApi settings carry to turn a
// failed status into an exception; the tree only creates and passes it on.
package com.google.android.gms.internal;

public class Marker {
}
