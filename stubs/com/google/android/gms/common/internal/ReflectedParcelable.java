package com.google.android.gms.common.internal;

import android.os.Parcelable;

// Stand-in for Play services' ReflectedParcelable: marks a Parcelable whose CREATOR is found by
// reflection.
public interface ReflectedParcelable extends Parcelable {
}
