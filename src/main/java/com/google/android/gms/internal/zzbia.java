/*
 * Parcelable fetch reply holding a status code, two DataHolders and a long. It is written as
 * fields 2 to 5 and rebuilt by zzbib. It reaches the client through transaction code 4 in
 * zzbid.onTransact. zzbhj then reads zzaIW to choose the result form, and passes zzaYu along only
 * for status 6502 or 6507.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzbia extends zza {
    public static final Parcelable.Creator<zzbia> CREATOR = new zzbib();
    public final DataHolder zzaYJ;
    public final long zzaYu;
    public final DataHolder zzaYK;
    public final int zzaIW;

    /**
     * The constructor order (status, first holder, long, second holder) follows the field ids 2,
     * 3, 4 and 5.
     */
    public zzbia(int statusCode, DataHolder firstHolder, long longValue, DataHolder secondHolder) {
        this.zzaIW = statusCode;
        this.zzaYJ = firstHolder;
        this.zzaYu = longValue;
        this.zzaYK = secondHolder;
    }

    @Override // com.google.android.gms.common.internal.safeparcel.zza, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 2, this.zzaIW);
        // Both holders are nested with the caller's flags i: the first as field 3 and the second
        // as field 5, with the long between them as field 4.
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 3, this.zzaYJ, i, false);
        TargetAppLoader.TargetAppPredicate.writeLong(parcel, 4, this.zzaYu);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 5, this.zzaYK, i, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
