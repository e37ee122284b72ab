/*
 * Rebuilds a dt from a parcel. It reads the object's end position, walks the field headers up to
 * it, and keeps field 2 as the value string.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class du implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new dt[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        String valueString = null;
        int resultsStart = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        while (parcel.dataPosition() < resultsStart) {
            int headerOffset = parcel.readInt();
            // The low 16 bits select the field, and any id other than 2, such as 3, goes to
            // skipToEnd.
            switch ('\uffff' & headerOffset) {
                case 2:
                    valueString = TargetAppLoader.TargetAppPredicate.readString(parcel, headerOffset);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, headerOffset);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, resultsStart);
        // If field 2 is missing, the value stays null, and a later equals against another dt then
        // throws.
        return new dt(valueString);
    }
}
