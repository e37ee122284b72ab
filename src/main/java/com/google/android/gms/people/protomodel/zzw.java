/*
 * Reads a zzx from a Parcel by walking field headers up to the object's end offset. Id 1 is read
 * as an int, id 2 as a string and id 3 as a nullable Integer, and any other id is skipped. The
 * three values go to the zzx constructor in that order.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzw implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzx[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int i = 0;
        String str = null;
        // Unlike in zzo, a missing field 3 stays null here rather than becoming 3. A missing field
        // 1 stays 0.
        Integer num = null;
        // Fields can arrive in any order. A repeated id overwrites the earlier value, because each
        // case just reassigns its variable.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readHeader) {
                case 1:
                    i = TargetAppLoader.TargetAppPredicate.readInt(parcel, readHeader);
                    break;
                case 2:
                    str = TargetAppLoader.TargetAppPredicate.readString(parcel, readHeader);
                    break;
                case 3:
                    num = TargetAppLoader.TargetAppPredicate.readIntegerObject(parcel, readHeader);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readHeader);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, validateObjectHeader);
        return new zzx(i, str, num);
    }
}
