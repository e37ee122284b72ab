/*
 * Parcelable request pairing an Account, an int index and a GoogleSignInAccount with a version
 * code. writeToParcel writes them as fields 1 to 4 inside an object header, and
 * AccountInfoRequestCreator reads them back by the same ids.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountInfoRequest
extends com.google.android.gms.common.internal.safeparcel.zza {
    public static final Parcelable.Creator<AccountInfoRequest> CREATOR = new AccountInfoRequestCreator();
    private Account account;
    private int index;
    private GoogleSignInAccount signInAccount;
    private int versionCode;

    AccountInfoRequest(int n, Account account, int n2, GoogleSignInAccount googleSignInAccount) {
        this.versionCode = n;
        this.account = account;
        this.index = n2;
        this.signInAccount = googleSignInAccount;
    }

    /**
     * Public entry point that always stamps version 2, while the package-private constructor lets
     * the creator restore whatever version was read.
     */
    public AccountInfoRequest(Account account, int n, GoogleSignInAccount googleSignInAccount) {
        this(2, account, n, googleSignInAccount);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The value returned here is passed to closeHeader after the last field, so all four field
        // writes must happen between the two calls.
        int n2 = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.versionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.account, n, false);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 3, this.index);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 4, this.signInAccount, n, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, n2);
    }
}
