/*
 * Parcelable pair of name and value strings. They are written as fields 2 and 3 of a safe-parcel
 * object and rebuilt by zzbhx.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class zzbhw extends zza {
    public static final Parcelable.Creator<zzbhw> CREATOR = new zzbhx();
    private String mName;
    private String mValue;

    public zzbhw(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    @Override // com.google.android.gms.common.internal.safeparcel.zza, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 2 and 3 must match the cases in zzbhx.createFromParcel. Changing one side
        // alone would drop or swap the two strings.
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.mName, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, this.mValue, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
