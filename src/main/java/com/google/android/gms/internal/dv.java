/*
 * Wraps one URL string that can be compared, hashed and written to a parcel as field 2, with dw as
 * its reader.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.Arrays;

public final class dv extends zza {
    public static final Parcelable.Creator<dv> CREATOR = new dw();
    private String url;

    public dv() {
    }

    public dv(String url2) {
        this.url = url2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof dv)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Reached only for a distinct dv, and a null url here throws NullPointerException.
        return this.url.equals(((dv) obj).url);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes only url, so two equal dv objects also share a hash. A null url gives 31.
        return Arrays.hashCode(new Object[]{this.url});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectOffset = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        // Field id 2 here must match case 2 in dw.
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.url, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, objectOffset);
    }
}
