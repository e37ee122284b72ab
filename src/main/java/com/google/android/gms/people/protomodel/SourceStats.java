package com.google.android.gms.people.protomodel;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

/**
 * Contact count for one source within a device entry.
 */
public interface SourceStats extends Parcelable,
                                     Freezable<SourceStats> {
    /**
     * Gets the source field value.
     */
    String getSource();

    /**
     * Gets the numcontacts field value.
     */
    Integer getNumContacts();
}
