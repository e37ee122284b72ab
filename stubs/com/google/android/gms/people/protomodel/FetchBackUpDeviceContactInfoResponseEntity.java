// Stand-in for Play services' parcelable entity behind FetchBackUpDeviceContactInfoResponse: a
// version (id 1) and the per-device entries (id 2), read by zzi and written back under the same ids.
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;
import java.util.List;

public final class FetchBackUpDeviceContactInfoResponseEntity extends com.google.android.gms.common.internal.safeparcel.zza implements FetchBackUpDeviceContactInfoResponse {
    public static final Parcelable.Creator<FetchBackUpDeviceContactInfoResponseEntity> CREATOR = new zzi();
    private int mVersionCode;
    private List<zzb> mContactsPerDevice;
    private List<BackedUpContactsPerDevice> mContactsPerDeviceView;

    FetchBackUpDeviceContactInfoResponseEntity(int versionCode, List<zzb> contactsPerDevice) {
        this.mVersionCode = versionCode;
        this.mContactsPerDevice = contactsPerDevice;
    }

    @Override
    public final List<BackedUpContactsPerDevice> getContactsPerDevice() {
        if (this.mContactsPerDeviceView == null && this.mContactsPerDevice != null) {
            this.mContactsPerDeviceView = new ArrayList<BackedUpContactsPerDevice>(this.mContactsPerDevice);
        }
        return this.mContactsPerDeviceView;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    @Override
    public final FetchBackUpDeviceContactInfoResponse freeze() {
        return this;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 2, this.mContactsPerDevice, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
