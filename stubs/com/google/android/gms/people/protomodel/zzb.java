// Stand-in for Play services' parcelable entity behind BackedUpContactsPerDevice: one device's
// backed-up contact counts, read by zza (ids 2 to 6) and written back under the same ids.
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;
import java.util.List;

public final class zzb extends com.google.android.gms.common.internal.safeparcel.zza implements BackedUpContactsPerDevice {
    public static final Parcelable.Creator<zzb> CREATOR = new zza();
    private String mDeviceId;
    private List<zzx> mSourceStats;
    private List<SourceStats> mSourceStatsView;
    private String mDeviceDisplayName;
    private Long mLastRestoreTimestampMs;
    private Long mLastUpdatedTimestampMs;

    zzb(String deviceId, List<zzx> sourceStats, String deviceDisplayName, Long lastRestoreTimestampMs, Long lastUpdatedTimestampMs) {
        this.mDeviceId = deviceId;
        this.mSourceStats = sourceStats;
        this.mDeviceDisplayName = deviceDisplayName;
        this.mLastRestoreTimestampMs = lastRestoreTimestampMs;
        this.mLastUpdatedTimestampMs = lastUpdatedTimestampMs;
    }

    @Override
    public final String getDeviceId() {
        return this.mDeviceId;
    }

    @Override
    public final List<SourceStats> getSourceStats() {
        if (this.mSourceStatsView == null && this.mSourceStats != null) {
            this.mSourceStatsView = new ArrayList<SourceStats>(this.mSourceStats);
        }
        return this.mSourceStatsView;
    }

    @Override
    public final String getDeviceDisplayName() {
        return this.mDeviceDisplayName;
    }

    @Override
    public final Long getLastRestoreTimestampMs() {
        return this.mLastRestoreTimestampMs;
    }

    @Override
    public final Long getLastUpdatedTimestampMs() {
        return this.mLastUpdatedTimestampMs;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    @Override
    public final BackedUpContactsPerDevice freeze() {
        return this;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.mDeviceId, false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 3, this.mSourceStats, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 4, this.mDeviceDisplayName, false);
        TargetAppLoader.TargetAppPredicate.writeLongObject(parcel, 5, this.mLastRestoreTimestampMs);
        TargetAppLoader.TargetAppPredicate.writeLongObject(parcel, 6, this.mLastUpdatedTimestampMs);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
