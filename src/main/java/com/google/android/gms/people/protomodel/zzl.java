/*
 * A parcelable record of a version code, a zzp and five Strings. The zzk creator builds it through
 * the package-private constructor, and writeToParcel emits every value under ids 1 to 7 inside one
 * object header. freeze returns the instance itself, and isDataValid returns true unconditionally.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzl extends com.google.android.gms.common.internal.safeparcel.zza implements
                                               zzj {
    /**
     * zzk reads ids 1 to 7 in the same layout that writeToParcel produces, so the two must be
     * changed together.
     */
    public static final Parcelable.Creator<zzl> CREATOR = new zzk();

    zzl(int versionCode,
                    zzp info,
                    String account,
                    String avatar,
                    String customLabel,
                    String rawAccountId,
                    String phoneNumber) {
        this.zzchZ = info;
        this.zzakT = account;
        this.zzcid = avatar;
        // Receives the value that zzk read from field 5, and writeToParcel writes it back as field
        // 5.
        this.zzamZ = customLabel;
        this.zzana = rawAccountId;
        this.zzcie = phoneNumber;
        this.mVersionCode = versionCode;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final zzj freeze() {
        return this;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    private zzp zzchZ;
    private String zzakT;
    private String zzcid;
    private String zzamZ;
    private String zzana;
    private String zzcie;
    private int mVersionCode;
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns a position that closeHeader needs at the end; together they
        // frame all seven fields as one object whose end the reader learns from the header.
        int iAmHere = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, zzchZ, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 3, zzakT, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 4, zzcid, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 5, zzamZ, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 6, zzana, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 7, zzcie, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, iAmHere);
    }
}
