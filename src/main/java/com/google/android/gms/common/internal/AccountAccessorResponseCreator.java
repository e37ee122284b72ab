/*
 * Rebuilds an AccountAccessorResponse from a Parcel written by its writeToParcel. It reads the
 * object header to learn where the object ends, loops over field headers until that position,
 * dispatches on each field id, and finally checks that reading stopped exactly at the end. Fields
 * that never appear keep their defaults: version 0, null binder and result, both flags false.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;

public final class AccountAccessorResponseCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = 0;
        int n2 = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        IBinder iBinder = null;
        ConnectionResult connectionResult = null;
        boolean bl = false;
        boolean bl2 = false;
        while (parcel.dataPosition() < n2) {
            // n3 carries the version code out of each case; the cases for other fields set it to
            // the current n, so the assignment after the switch keeps the version already read.
            int n3;
            int n4 = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & n4) {
                case 1: {
                    n3 = TargetAppLoader.TargetAppPredicate.readInt(parcel, n4);
                    break;
                }
                case 2: {
                    IBinder iBinder2 = TargetAppLoader.TargetAppPredicate.readStrongBinder(parcel, n4);
                    n3 = n;
                    iBinder = iBinder2;
                    break;
                }
                case 3: {
                    ConnectionResult connectionResult2 = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, n4, ConnectionResult.CREATOR);
                    n3 = n;
                    connectionResult = connectionResult2;
                    break;
                }
                // Field 4 goes into bl2 and field 5 into bl, and the constructor takes bl2 before
                // bl, so field 4 ends up in resolving and field 5 in retryable, matching the
                // writer.
                case 4: {
                    boolean bl3 = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, n4);
                    n3 = n;
                    bl2 = bl3;
                    break;
                }
                case 5: {
                    boolean bl4 = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, n4);
                    n3 = n;
                    bl = bl4;
                    break;
                }
                // Unknown ids are skipped by their encoded size, so a writer with extra fields
                // still parses, and the version read so far is carried through unchanged.
                default: {
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, n4);
                    n4 = n;
                    n3 = n4;
                }
            }
            n = n3;
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, n2);
        return new AccountAccessorResponse(n, iBinder, connectionResult, bl2, bl);
    }

    @Override
    public final Object[] newArray(int n) {
        return new AccountAccessorResponse[n];
    }
}
