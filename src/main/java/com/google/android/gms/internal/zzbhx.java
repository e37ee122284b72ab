/*
 * Creator that rebuilds a zzbhw from a parcel. It reads field 2 as the name and field 3 as the
 * value until the position reaches the end that readObjectHeader returned.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzbhx implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Both strings start as null. A field missing from the parcel therefore yields a null name
        // or value, not an error.
        String value = null;
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        String name = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // If an id repeats, the later read replaces the earlier string.
            switch (65535 & readInt) {
                case 2:
                    name = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 3:
                    value = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                // Ids other than 2 and 3 are handed to skipToEnd, and the loop continues past
                // them.
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        return new zzbhw(name, value);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbhw[i];
    }
}
