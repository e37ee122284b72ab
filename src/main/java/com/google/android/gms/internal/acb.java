/*
 * Parcelable Result carrying a version code, an integer code and an optional Intent. getStatus
 * turns the code into a Status, and writeToParcel writes the three values as fields 1 to 3 between
 * a header begin and close. acc, the CREATOR, reads the same ids back, so ids and types must stay
 * matched on both sides.
 */
package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class acb extends zza implements Result {
    public static final Parcelable.Creator<acb> CREATOR;
    private int mVersionCode;
    private Intent zzcvO;
    private int zzcvN;

    static {
        CREATOR = new acc();
    }

    public acb() {
        this((byte) 0);
    }

    private acb(byte b) {
        // Default: version 2, code 0 and no Intent, so getStatus() reports Status.SUCCESS.
        this(2, 0, null);
    }

    /**
     * Package-private so acc can rebuild the object from a parcel; values are stored as given,
     * with no range check.
     */
    acb(int versionCode, int i, Intent intent) {
        this.mVersionCode = versionCode;
        this.zzcvN = i;
        this.zzcvO = intent;
    }

    @Override
    public final Status getStatus() {
        // Any code other than 0 maps to Status.CANCELED, whatever its value.
        return this.zzcvN == 0 ? Status.SUCCESS : Status.CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned by beginObjectHeader must reach closeHeader after the last field
        // is written.
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 2, this.zzcvN);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 3, this.zzcvO, i, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
