/*
 * Parcelable wrapper around a single Bundle. It writes the Bundle as field 2 of a safe-parcel
 * object, and zzbih rebuilds it.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzbig extends zza {
    public static final Parcelable.Creator<zzbig> CREATOR = new zzbih();
    public final Bundle zzaYL;

    public zzbig(Bundle bundle) {
        this.zzaYL = bundle;
    }

    @Override // com.google.android.gms.common.internal.safeparcel.zza, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // closeHeader takes the position that beginObjectHeader returned, so the two calls must
        // bracket the writeBundle call.
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeBundle(parcel, 2, this.zzaYL, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
