/*
 * Parcelable request passed to the sign-in service in transaction 12 and decoded by ack. The
 * public constructor fixes the version at 1, while the package-private one stores whatever version
 * the parcel carried.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.AccountInfoRequest;

/**
 * Resolve-account request wrapping one AccountInfoRequest; written with field ids 1 and 2.
 */
public final class acj extends zza {
    public static final Parcelable.Creator<acj> CREATOR;
    private AccountInfoRequest zzcvQ;
    private int mVersionCode;

    static {
        CREATOR = new ack();
    }

    /**
     * ack calls this with its decoded values, which are 0 and null when a field is absent.
     */
    acj(int i, AccountInfoRequest accountInfoRequest) {
        this.mVersionCode = i;
        this.zzcvQ = accountInfoRequest;
    }

    public acj(AccountInfoRequest accountInfoRequest) {
        this(1, accountInfoRequest);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.zzcvQ, i, false);
        // closeHeader gets the position from beginObjectHeader once both fields are written.
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
