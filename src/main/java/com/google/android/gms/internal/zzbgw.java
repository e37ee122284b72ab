/*
 * Holds a name and a value and writes them to a Parcel as fields 2 and 3 inside an object header;
 * zzbgx, the CREATOR, reads the same ids back.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

/** Simple Parcelable containing two string: name and value. */
public final class zzbgw extends zza {
    private String mName;
    private String mValue;
    public static final Parcelable.Creator<zzbgw> CREATOR =
            new zzbgx();

    public zzbgw(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        // These field ids must match the cases in zzbgx.createFromParcel, or the value is skipped
        // when the object is read.
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.mName, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, this.mValue, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
