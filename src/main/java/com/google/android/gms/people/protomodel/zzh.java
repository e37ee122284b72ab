/*
 * A parcelable pairing of a zzp and a String id, with no version field. writeToParcel writes the
 * two values as fields 2 and 3, and the zzg creator reads the same ids back.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzh extends com.google.android.gms.common.internal.safeparcel.zza implements
                                               zzf {
    /**
     * zzg must read the same ids that writeToParcel below writes.
     */
    public static final Parcelable.Creator<zzh> CREATOR = new zzg();

    public zzh(zzp info,
                    String id) {
        this.zzchZ = info;
        this.mValue = id;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final zzf freeze() {
        // Returns itself; the object is not copied on freeze.
        return this;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    private zzp zzchZ;
    private String mValue;
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int iAmHere = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, zzchZ, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, mValue, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, iAmHere);
    }
}
