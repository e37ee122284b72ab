// Stand-in for Play services' parcelable entity behind SourceStats: a version (id 1), a source
// name (id 2) and a contact count (id 3), read by zzw and written back under the same ids.
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzx extends com.google.android.gms.common.internal.safeparcel.zza implements SourceStats {
    public static final Parcelable.Creator<zzx> CREATOR = new zzw();
    private int mVersionCode;
    private String mSource;
    private Integer mNumContacts;

    zzx(int versionCode, String source, Integer numContacts) {
        this.mVersionCode = versionCode;
        this.mSource = source;
        this.mNumContacts = numContacts;
    }

    @Override
    public final String getSource() {
        return this.mSource;
    }

    @Override
    public final Integer getNumContacts() {
        return this.mNumContacts;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    @Override
    public final SourceStats freeze() {
        return this;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.mSource, false);
        TargetAppLoader.TargetAppPredicate.writeIntegerObject(parcel, 3, this.mNumContacts);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
