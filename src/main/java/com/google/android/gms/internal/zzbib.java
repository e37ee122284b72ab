/*
 * Creator that rebuilds a zzbia from a parcel. Field 2 is the status, fields 3 and 5 are
 * DataHolders built with DataHolder.CREATOR, and field 4 is the long.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.DataHolder;

public final class zzbib implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // These defaults cover absent fields: a missing status reads as 0, a missing long as 0 and
        // a missing holder as null.
        DataHolder secondHolder = null;
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int statusCode = 0;
        long longValue = 0;
        DataHolder firstHolder = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header select the case. For example, a header whose low half
            // is 4 goes to readLong, while any id outside 2 to 5 is passed to skipToEnd.
            switch (65535 & readInt) {
                case 2:
                    statusCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 3:
                    firstHolder = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, DataHolder.CREATOR);
                    break;
                case 4:
                    longValue = TargetAppLoader.TargetAppPredicate.readLong(parcel, readInt);
                    break;
                case 5:
                    secondHolder = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, DataHolder.CREATOR);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        // The values are passed in the constructor's order, which is status, first holder, long,
        // second holder.
        return new zzbia(statusCode, firstHolder, longValue, secondHolder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbia[i];
    }
}
