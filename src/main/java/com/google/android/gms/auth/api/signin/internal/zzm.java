/*
 * Rebuilds a zzn from a parcel. createFromParcel reads the object header, then reads tagged fields
 * until the data position reaches the end that the header returned. newArray supplies typed zzn
 * arrays.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzm implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final /* synthetic */ Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int value = 0;
        Bundle bundle = null;
        int versionCode = 0;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header pick the field, so a header of 65539 selects
            // case 3. Ids 1 to 3 match the order zzn writes them in, and unknown ids are skipped,
            // so any field missing from the parcel keeps 0 or null.
            switch (65535 & readInt) {
                case 1:
                    versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 2:
                    value = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 3:
                    bundle = TargetAppLoader.TargetAppPredicate.readBundle(parcel, readInt);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        return new zzn(versionCode, value, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final /* synthetic */ Object[] newArray(int size) {
        return new zzn[size];
    }
}
