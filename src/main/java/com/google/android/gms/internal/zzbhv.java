/*
 * Parcelable.Creator that rebuilds a zzbhu. It reads field headers until the parcel position
 * reaches the end position returned by readObjectHeader.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzbhv implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // If field 2 never appears, the zzbhu is built with a null array.
        byte[] bytes = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header select the field. Id 2 is the byte array, and
            // any other id is passed whole to skipToEnd, so the loop goes on to the next header.
            switch (65535 & readInt) {
                case 2:
                    bytes = TargetAppLoader.TargetAppPredicate.readByteArray(parcel, readInt);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        // enforceAtEnd gets the same end position the loop stopped at.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        return new zzbhu(bytes);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbhu[i];
    }
}
