/*
 * Marker type for items that are both parcelable and freezable. zzv implements it, and zzn writes
 * lists of it as field 5.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface zzt extends Parcelable, Freezable<zzt> {
}
