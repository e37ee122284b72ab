/*
 * Rebuilds a dp from a parcel. It reads the object's end position, then walks the field headers up
 * to that position and keeps only field 2, as a string.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class dq implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new dp[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        String displayName = null;
        int resultsStart = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        while (parcel.dataPosition() < resultsStart) {
            int headerOffset = parcel.readInt();
            // The low 16 bits of the header are the field id, so a header of 0x00080002 masks to
            // 2.
            switch ('\uffff' & headerOffset) {
                case 2:
                    displayName = TargetAppLoader.TargetAppPredicate.readString(parcel, headerOffset);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, headerOffset);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, resultsStart);
        // If the parcel has no field 2, the dp gets a null name.
        return new dp(displayName);
    }
}
