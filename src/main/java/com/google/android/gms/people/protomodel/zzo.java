/*
 * Reads a zzp back from a Parcel. It walks the field headers up to the object's end offset, keeps
 * ids 1, 3 and 4, skips every other id, and builds a zzp from the values it found. These are the
 * ids that zzp.writeToParcel writes.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzo implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzp[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: field 3 becomes 3, field 4 becomes
        // null and the version becomes 0. For example, a parcel holding only field 4 set to true
        // yields zzp(0, 3, true).
        Integer num = 3;
        Boolean bool = null;
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readHeader) {
                case 1:
                    i = TargetAppLoader.TargetAppPredicate.readInt(parcel, readHeader);
                    break;
                // Ids 2, 5 and 6 are skipped the same way as unknown ids.
                case 2:
                case 5:
                case 6:
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readHeader);
                    break;
                case 3:
                    num = TargetAppLoader.TargetAppPredicate.readIntegerObject(parcel, readHeader);
                    break;
                case 4:
                    bool = TargetAppLoader.TargetAppPredicate.readBooleanObject(parcel, readHeader);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, validateObjectHeader);
        return new zzp(i, num, bool);
    }
}
