/*
 * Rebuilds a zzv from a Parcel by reading field headers up to the end offset from
 * readObjectHeader. Id 1 is read as the version code, id 2 as a nested zzp via zzp.CREATOR and id
 * 3 as a string. Every other id is skipped. These are the same ids that zzv.writeToParcel writes.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzu implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzv[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults, so an object with no fields yields
        // zzv(0, null, null).
        int i = 0;
        zzp flagPairModel = null;
        String str = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readHeader) {
                case 1:
                    i = TargetAppLoader.TargetAppPredicate.readInt(parcel, readHeader);
                    break;
                case 2:
                    flagPairModel = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readHeader, zzp.CREATOR);
                    break;
                case 3:
                    str = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readHeader);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, validateObjectHeader);
        return new zzv(i, flagPairModel, str);
    }
}
