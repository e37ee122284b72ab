/*
 * Marker type for items that are both parcelable and freezable. zzs implements it.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface zzq extends Parcelable, Freezable<zzq> {
}
