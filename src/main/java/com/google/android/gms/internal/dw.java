/*
 * Rebuilds a dv from a parcel by walking the field headers up to the object's end position and
 * keeping field 2 as the url.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class dw implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new dv[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        String urlString = null;
        int resultsStart = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        while (parcel.dataPosition() < resultsStart) {
            int headerOffset = parcel.readInt();
            // Only the low 16 bits of the header count as the id, so 0x00100002 and 0x00200002
            // both select field 2.
            switch ('\uffff' & headerOffset) {
                case 2:
                    urlString = TargetAppLoader.TargetAppPredicate.readString(parcel, headerOffset);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, headerOffset);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, resultsStart);
        // A parcel without field 2 yields a dv with a null url.
        return new dv(urlString);
    }
}
