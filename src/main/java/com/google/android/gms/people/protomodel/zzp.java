/*
 * Holds a version code, a nullable Integer and a nullable Boolean, written as fields 1, 3 and 4
 * and read back by zzo. freeze returns this and isDataValid always returns true. zzs and zzv write
 * it as their nested field 2.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.Freezable;

public final class zzp extends com.google.android.gms.common.internal.safeparcel.zza implements Parcelable, Freezable {
    public static final Parcelable.Creator<zzp> CREATOR = new zzo();
    private Boolean zzcir;
    private int mVersionCode;
    private Integer zzciq;

    zzp(int versionCode, Integer rank, Boolean enabled) {
        this.zzciq = rank;
        this.zzcir = enabled;
        this.mVersionCode = versionCode;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final boolean isDataValid() {
        return true;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final Object freeze() {
        return this;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        // Fields 3 and 4 hold object types, so they can be null. When field 3 is missing on read,
        // zzo fills in 3 rather than null.
        TargetAppLoader.TargetAppPredicate.writeIntegerObject(parcel, 3, this.zzciq);
        TargetAppLoader.TargetAppPredicate.writeBooleanObject(parcel, 4, this.zzcir);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
