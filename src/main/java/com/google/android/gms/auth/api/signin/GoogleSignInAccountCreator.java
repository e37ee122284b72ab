/*
 * Rebuilds a GoogleSignInAccount from a Parcel written by GoogleSignInAccount.writeToParcel.
 * createFromParcel reads the object header to get the end position, then loops over field headers,
 * fills a local for each field number, and finally calls the account constructor; newArray
 * supplies typed arrays.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, zero for numbers and null for
        // references, so an account can be built with null scopes.
        int versionCode = 0;
        String id = null;
        String tokenId = null;
        String email = null;
        String displayName = null;
        Uri uri = null;
        String serverAuthCode = null;
        long expirationTime = 0;
        String obfuscatedIdentifier = null;
        ArrayList grantedScopes = null;
        String givenName = null;
        String familyName = null;
        // Dispatch goes by field number rather than by position, so fields may arrive in any
        // order; a repeated number keeps the last value read.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & readInt) {
                case 1:
                    versionCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 2:
                    id = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 3:
                    tokenId = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 4:
                    email = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 5:
                    displayName = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 6:
                    uri = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 8:
                    expirationTime = TargetAppLoader.TargetAppPredicate.readLong(parcel, readInt);
                    break;
                case 9:
                    obfuscatedIdentifier = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 10:
                    grantedScopes = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    givenName = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 12:
                    familyName = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                default:
                    // An unknown field number goes to skipToEnd with its header instead of
                    // stopping the read, so parcels that carry extra fields still load.
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }

        // Once the loop stops, enforceAtEnd receives the end position taken from the header,
        // before the account is built.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
        return new GoogleSignInAccount(versionCode, id, tokenId, email, displayName, uri, serverAuthCode, expirationTime,
                                       obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(int i) {
        // Every slot is null until filled; the element type lets Parcel code create typed account
        // arrays.
        return new GoogleSignInAccount[i];
    }
}
