/*
 * Carries the outcome of obtaining an account accessor across a Parcel: a version code, a raw
 * binder, a ConnectionResult and two flags. writeToParcel writes them as numbered fields 1 to 5
 * inside an object header, and AccountAccessorResponseCreator reads the same ids back, so ids and
 * field types here must stay in step with that reader. The binder is kept raw and turned into a
 * usable accessor only on demand by getAccountAccessor, which equals also goes through.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;

public final class AccountAccessorResponse
extends com.google.android.gms.common.internal.safeparcel.zza {
    public static final Parcelable.Creator<AccountAccessorResponse> CREATOR = new AccountAccessorResponseCreator();
    private IBinder accessorBinder;
    public ConnectionResult connectionResult;
    public boolean resolving;
    public boolean retryable;
    private int versionCode;

    AccountAccessorResponse(int n, IBinder iBinder, ConnectionResult connectionResult, boolean bl, boolean bl2) {
        this.versionCode = n;
        this.accessorBinder = iBinder;
        this.connectionResult = connectionResult;
        this.resolving = bl;
        this.retryable = bl2;
    }

    /**
     * Two responses are equal when their connection results match and the accessors obtained from
     * their binders match; versionCode and both flags play no part in the comparison.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AccountAccessorResponse)) {
            return false;
        }
        AccountAccessorResponse accountAccessorResponse = (AccountAccessorResponse)object;
        return this.connectionResult.equals(accountAccessorResponse.connectionResult) && this.getAccountAccessor().equals(accountAccessorResponse.getAccountAccessor());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The value returned here is handed to closeHeader after the last field, so every field
        // write must sit between these two calls.
        int n2 = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.versionCode);
        TargetAppLoader.TargetAppPredicate.writeStrongBinder(parcel, 2, this.accessorBinder);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 3, this.connectionResult, n, false);
        TargetAppLoader.TargetAppPredicate.writeBoolean(parcel, 4, this.resolving);
        TargetAppLoader.TargetAppPredicate.writeBoolean(parcel, 5, this.retryable);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, n2);
    }

    /**
     * Returns null when no binder was set. Otherwise it prefers the in-process object the binder
     * exposes under the accessor descriptor, and only wraps the binder in a new zzao when that
     * lookup does not yield a zzam, so each such call builds a fresh wrapper.
     */
    public final zzam getAccountAccessor() {
        IInterface iInterface;
        IBinder iBinder = this.accessorBinder;
        if (iBinder == null) {
            return null;
        }
        iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
        if (iInterface instanceof zzam) {
            return (zzam)iInterface;
        }
        return new zzao(iBinder);
    }
}
