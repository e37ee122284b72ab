/*
 * Creator that reads a zzbig from a parcel. It keeps field 2 as the Bundle and passes any other id
 * to skipToEnd until the end position from readObjectHeader.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzbih implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // The Bundle stays null when field 2 is absent, and the zzbig is then built with null.
        Bundle bundle = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // If field 2 appears twice, the later read replaces the earlier Bundle.
            switch (65535 & readInt) {
                case 2:
                    bundle = TargetAppLoader.TargetAppPredicate.readBundle(parcel, readInt);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        // enforceAtEnd is given the end position that bounded the loop.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        return new zzbig(bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbig[i];
    }
}
