/*
 * A marker interface that joins Parcelable with Freezable of itself and declares no methods.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface zzj extends Parcelable,
                             Freezable<zzj> {
}
