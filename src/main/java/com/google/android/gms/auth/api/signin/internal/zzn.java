/*
 * Holds a version code, an int and a Bundle that travel as a parcel. writeToParcel tags them 1, 2
 * and 3 inside one object header, and CREATOR (zzm) reads those ids back into the constructor.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzn extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzn> CREATOR = new zzm();
    public int zzajZ;
    private int versionCode;
    private Bundle mBundle;

    zzn(int versionCode, int value, Bundle bundle) {
        this.versionCode = versionCode;
        this.zzajZ = value;
        this.mBundle = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.versionCode);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 2, this.zzajZ);
        TargetAppLoader.TargetAppPredicate.writeBundle(parcel, 3, this.mBundle, false);
        // Closing the header with the offset from beginObjectHeader marks where this object ends,
        // which the reader's loop uses as its stopping position.
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
