package com.google.android.gms.people.protomodel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

/**
 * Parcelable record of backed-up contact counts for one device, broken down by source.
 */
public interface BackedUpContactsPerDevice extends Parcelable,
                                                   Freezable<BackedUpContactsPerDevice> {
    /**
     * Gets the deviceId field value.
     */
    String getDeviceId();

    /**
     * Gets the sourcestats field value.
     */
    List<SourceStats> getSourceStats();

    /**
     * Gets the deviceDisplayName field value.
     */
    String getDeviceDisplayName();

    /**
     * Gets the lastReStoreTimestampMs field value.
     */
    Long getLastRestoreTimestampMs();

    /**
     * Gets the lastUpdatedTimestampMs field value.
     */
    Long getLastUpdatedTimestampMs();
}
