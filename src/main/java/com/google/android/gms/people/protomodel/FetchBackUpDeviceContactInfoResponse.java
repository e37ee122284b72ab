/*
 * A freezable, parcelable response whose single accessor returns a list of
 * BackedUpContactsPerDevice entries, one for each device.
 */
package com.google.android.gms.people.protomodel;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.common.internal.ReflectedParcelable;

import java.util.List;

public interface FetchBackUpDeviceContactInfoResponse extends Freezable<FetchBackUpDeviceContactInfoResponse>,
                                                              ReflectedParcelable {
    /**
     * Gets the contactsPerDevice field value.
     */
    List<BackedUpContactsPerDevice> getContactsPerDevice();
}
