/*
 * Parcelable holder for a single byte array. It writes the array as field 2 inside a safe-parcel
 * object header, and zzbhv reads it back.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzbhu extends zza {
    public static final Parcelable.Creator<zzbhu> CREATOR = new zzbhv();
    public final byte[] zzaYC;

    public zzbhu(byte[] bytes) {
        this.zzaYC = bytes;
    }

    @Override // com.google.android.gms.common.internal.safeparcel.zza, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // closeHeader must receive the value that beginObjectHeader returned, so the header spans
        // exactly the fields written between the two calls.
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeByteArray(parcel, 2, this.zzaYC, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
