/*
 * Rebuilds a zzs from a Parcel by reading field headers up to the object's end. Id 2 is read as a
 * nested zzp through zzp.CREATOR, ids 3 and 4 as strings, and any other id is skipped. There is no
 * version field, which matches what zzs.writeToParcel writes.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzr implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzs[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // Any field absent from the parcel stays null.
        String str = null;
        String str2 = null;
        zzp flagPairModel = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readHeader) {
                case 2:
                    flagPairModel = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readHeader, zzp.CREATOR);
                    break;
                case 3:
                    str2 = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    break;
                case 4:
                    str = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readHeader);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, validateObjectHeader);
        // The argument order matters: field 3 becomes mValue and field 4 becomes zzVl, the same
        // ids that zzs writes them under.
        return new zzs(flagPairModel, str2, str);
    }
}
