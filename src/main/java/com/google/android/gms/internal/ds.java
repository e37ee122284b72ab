/*
 * Rebuilds a dr from a parcel. After reading the object's end position, it loops over the field
 * headers. For ids 2 to 5 it reads a typed list with the matching element CREATOR, and it hands
 * any other id to skipToEnd. It then passes the four lists to dr's constructor.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;

public final class ds implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new dr[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each list stays null unless its field appears, so dr can receive null for any of them.
        ArrayList<dv> urls2 = null;
        int resultsStart = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        ArrayList<dt> valueArrayList = null;
        ArrayList<dp> displayNameHolderArrayList = null;
        ArrayList<dn> valueHolderArrayList = null;
        while (parcel.dataPosition() < resultsStart) {
            int headerOffset = parcel.readInt();
            // Masking keeps the low 16 bits as the id: a header of 0x00200004 gives 4 and reads a
            // list of dt.
            switch ('\uffff' & headerOffset) {
                case 2:
                    valueHolderArrayList = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerOffset, dn.CREATOR);
                    break;
                case 3:
                    displayNameHolderArrayList = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerOffset, dp.CREATOR);
                    break;
                case 4:
                    valueArrayList = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerOffset, dt.CREATOR);
                    break;
                case 5:
                    urls2 = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerOffset, dv.CREATOR);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, headerOffset);
                    break;
            }
        }
        // This runs once the loop has reached the end position from the header, before the dr is
        // built.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, resultsStart);
        return new dr(valueHolderArrayList, displayNameHolderArrayList, valueArrayList, urls2);
    }
}
