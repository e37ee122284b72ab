/*
 * Reads an AccountInfoRequest back from a Parcel by walking field headers up to the end position
 * given by the object header, then checking the read ended exactly there. Each id from 1 to 4
 * fills one constructor argument; missing fields stay 0 or null, and a repeated id keeps its last
 * value.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountInfoRequestCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int index = 0;
        Account account = null;
        int versionCode = 0;
        GoogleSignInAccount googleSignInAccount = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & header) {
                case 1: {
                    versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
                    break;
                }
                case 2: {
                    account = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, Account.CREATOR);
                    break;
                }
                case 3: {
                    index = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
                    break;
                }
                case 4: {
                    googleSignInAccount = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                }
                // Any other id is skipped by its encoded size, leaving the known fields untouched.
                default: {
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
                }
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
        // Uses the package-private constructor so the version read from the parcel is kept rather
        // than replaced by 2.
        return new AccountInfoRequest(versionCode, account, index, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int n) {
        return new AccountInfoRequest[n];
    }
}
