/*
 * Rebuilds acb from a parcel written by acb.writeToParcel. readObjectHeader yields the position
 * where the object ends, and the loop reads field headers until that position, choosing each field
 * by its id. A field missing from the parcel keeps its starting value: version 0, code 0, Intent
 * null.
 */
package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class acc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        Intent intent = null;
        int versionCode = 0;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; the full header
            // is still passed to the read helpers.
            switch ((char) readInt) {
                case 1:
                    versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 2:
                    i = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 3:
                    intent = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped instead of rejected, so decoding continues with the
                    // next field.
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        return new acb(versionCode, i, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator.
        return new acb[i];
    }
}
