/*
 * Item of type zzq made of a nested zzp and two strings. They are written as fields 2, 3 and 4
 * with no version code, and zzr reads them back. freeze returns the instance itself and
 * isDataValid always returns true. zzn converts its list of these into zzq items before writing it
 * as field 13.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzs extends com.google.android.gms.common.internal.safeparcel.zza implements zzq {
    public static final Parcelable.Creator<zzs> CREATOR = new zzr();
    private zzp zzchZ;
    private String mValue;
    private String zzVl;

    public zzs(zzp flags, String mValue, String subtitle) {
        this.zzchZ = flags;
        this.mValue = mValue;
        this.zzVl = subtitle;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final boolean isDataValid() {
        return true;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        // The caller's flags are passed on to the write of the nested zzp.
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.zzchZ, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, this.mValue, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 4, this.zzVl, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final zzq freeze() {
        return this;
    }
}
