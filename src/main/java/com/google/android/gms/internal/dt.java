/*
 * Wraps a single string value that can be compared, hashed and written to a parcel as field 2,
 * which du reads back.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.Arrays;

public final class dt extends zza {
    public static final Parcelable.Creator<dt> CREATOR = new du();
    private String value;

    public dt() {
    }

    public dt(String value2) {
        this.value = value2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof dt)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A null value here throws NullPointerException. The identity check above returns early
        // when both sides are the same object.
        return this.value.equals(((dt) obj).value);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes only value, which matches equals. Arrays.hashCode gives 0 for a null element, so
        // new dt(null).hashCode() is 31.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectOffset = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.value, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, objectOffset);
    }
}
