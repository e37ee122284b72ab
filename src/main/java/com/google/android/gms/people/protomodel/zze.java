/*
 * A parcelable record of a version code, a zzp and a Long. writeToParcel emits them as fields 1, 2
 * and 3, and the zzd creator reads them back into the package-private constructor.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zze extends com.google.android.gms.common.internal.safeparcel.zza implements
                                                 zzc {
    /**
     * The ids written in writeToParcel must stay in step with the cases that zzd reads.
     */
    public static final Parcelable.Creator<zze> CREATOR =
        new zzd();

    zze(int versionCode,
                    zzp info,
                    Long timestampMs) {
        this.zzchZ = info;
        this.zzcia = timestampMs;
        this.mVersionCode = versionCode;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final zzc freeze() {
        // Returns the same instance; freezing makes no copy.
        return this;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    private zzp zzchZ;
    private Long zzcia;
    private int mVersionCode;
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int iAmHere = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, zzchZ, flags, false);
        TargetAppLoader.TargetAppPredicate.writeLongObject(parcel, 3, zzcia);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, iAmHere);
    }
}
