/*
 * Parcelable response to a resolve-account request, which acf receives under callback code 8. It
 * writes the version, a ConnectionResult and an optional AccountAccessorResponse as fields 1 to 3,
 * and acm is its CREATOR. The public final fields zzaOA and zzcvR are how readers get the result.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.AccountAccessorResponse;

/**
 * Resolve-account response: a ConnectionResult plus an optional AccountAccessorResponse.
 */
public final class acl extends zza {
    public static final Parcelable.Creator<acl> CREATOR;
    public final ConnectionResult zzaOA;
    public final AccountAccessorResponse zzcvR;
    private int mVersionCode;

    static {
        CREATOR = new acm();
    }

    public acl() {
        // The default response holds a ConnectionResult with code 8 and a null PendingIntent,
        // version 1 and no accessor response.
        this(new ConnectionResult(8, null));
    }

    /**
     * Full constructor for decoding; values are stored as given, with no checks.
     */
    acl(int i, ConnectionResult connectionResult, AccountAccessorResponse accountAccessorResponse) {
        this.mVersionCode = i;
        this.zzaOA = connectionResult;
        this.zzcvR = accountAccessorResponse;
    }

    private acl(ConnectionResult connectionResult) {
        this(1, connectionResult, null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.zzaOA, i, false);
        // zzcvR may be null here, as the default constructor leaves it.
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 3, this.zzcvR, i, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
