/*
 * Rebuilds GoogleSignInOptions from a Parcel written by GoogleSignInOptions.writeToParcel.
 * createFromParcel takes the end position from the header, loops over field headers to fill locals
 * for field numbers 1 to 9, passes that end to enforceAtEnd, and hands everything to the
 * list-taking constructor.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Missing fields keep these defaults: false flags, zero version and null references. A
        // null extensions list becomes an empty map in the constructor.
        boolean forceCodeForRefreshToken = false;
        ArrayList extensions = null;
        int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        String hostedDomain = null;
        String serverClientId = null;
        boolean serverAuthRequested = false;
        boolean idTokenRequested = false;
        Account account = null;
        ArrayList scopes = null;
        int versionCode = 0;
        // Fields are matched by number, not by order, and a repeated number keeps its last value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readInt) {
                case 1:
                    versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 2:
                    scopes = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 3:
                    account = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, Account.CREATOR);
                    break;
                case 4:
                    idTokenRequested = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, readInt);
                    break;
                case 5:
                    serverAuthRequested = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, readInt);
                    break;
                case 6:
                    forceCodeForRefreshToken = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, readInt);
                    break;
                case 7:
                    serverClientId = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 8:
                    hostedDomain = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 9:
                    extensions = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, readInt, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                default:
                    // An unknown number goes to skipToEnd with its header, so parcels that carry
                    // extra fields can still be read.
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }

        // Receives the header's end position once the loop stops, before the options object is
        // built.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
        return new GoogleSignInOptions(versionCode, scopes, account, idTokenRequested, serverAuthRequested, forceCodeForRefreshToken,
                                       serverClientId, hostedDomain, extensions);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of nulls typed as GoogleSignInOptions for use by Parcel code.
        return new GoogleSignInOptions[i];
    }
}
