/*
 * Item of type zzt holding a version code, a nested zzp and a string, written as fields 1, 2 and 3
 * and read back by zzu. freeze returns this and isDataValid always returns true. zzn passes its
 * list of these through zzDB to write them as field 5.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzv extends com.google.android.gms.common.internal.safeparcel.zza implements zzt {
    public static final Parcelable.Creator<zzv> CREATOR = new zzu();
    private zzp zzchZ;
    private String zzC;
    private int mVersionCode;

    zzv(int versionCode, zzp flags, String title) {
        this.zzchZ = flags;
        this.zzC = title;
        this.mVersionCode = versionCode;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final boolean isDataValid() {
        return true;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        // The outer flags are passed on when writing the nested zzp.
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.zzchZ, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, this.zzC, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final zzt freeze() {
        return this;
    }
}
