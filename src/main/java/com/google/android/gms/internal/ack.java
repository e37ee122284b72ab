/*
 * Decodes acj from a parcel. The header gives the end position, and each field header's low 16
 * bits select field 1, the version, or field 2, the AccountInfoRequest. Any other id is skipped,
 * so extra fields do not stop decoding.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.AccountInfoRequest;

public final class ack implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int i = 0;
        AccountInfoRequest accountInfoRequest = null;
        // Runs until the parcel position reaches the end from readObjectHeader; an empty object
        // leaves version 0 and a null request.
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 2:
                    accountInfoRequest = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, AccountInfoRequest.CREATOR);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        // The decoded version is kept as read rather than reset to 1 as the public acj constructor
        // does.
        return new acj(i, accountInfoRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator.
        return new acj[i];
    }
}
