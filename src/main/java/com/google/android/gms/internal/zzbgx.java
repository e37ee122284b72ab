/*
 * Rebuilds zzbgw objects from a Parcel by reading tagged fields until it reaches the end position
 * taken from the object header.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzbgx implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String value = null;
        int validateObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        String key = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of each field header give its id, so a header whose low bits equal 3
            // fills value. Ids other than 2 and 3 are skipped, and a field that is never seen
            // leaves its string null.
            switch (65535 & readHeader) {
                case 2:
                    key = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    continue;
                case 3:
                    value = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    continue;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readHeader);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, validateObjectHeader);
        return new zzbgw(key, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbgw[size];
    }

}
