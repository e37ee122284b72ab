// Stand-in for Play services' holder of safe parcelables in a DataHolder: each row keeps one
// parcelable, marshalled to bytes, in the single column of zzaSC.
package com.google.android.gms.common.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzd {
    /** The columns of a DataHolder that holds parcelables. */
    public static final String[] zzaSC = {"data"};

    private zzd() {
    }

    /** Adds the parcelable to the builder as a new row. */
    public static void zza(DataHolder.Builder builder, zza parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            Bundle row = new Bundle();
            row.putByteArray(zzaSC[0], parcel.marshall());
            builder.addRow(row);
        } finally {
            parcel.recycle();
        }
    }

    /** Rebuilds the parcelable that zza put in the given row. */
    public static <T extends Parcelable> T zza(DataHolder dataHolder, int row, Parcelable.Creator<T> creator) {
        byte[] bytes = dataHolder.getByteArray(zzaSC[0], row);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
