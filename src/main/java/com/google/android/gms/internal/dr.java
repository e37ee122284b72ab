/*
 * Holds four lists of parcelable items and writes them into a parcel as fields 2 to 5, which ds
 * reads back under the same numbers.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class dr extends zza {
    public static final Parcelable.Creator<dr> CREATOR = new ds();
    /**
     * The no-argument constructor leaves all four lists empty rather than null.
     */
    private List<dn> entries = new ArrayList();
    private List<dp> strings = new ArrayList();
    private List<dt> tags = new ArrayList();
    private List<dv> urls = new ArrayList();

    public dr() {
    }

    /**
     * Stores the given lists as they are, and ds passes null for any field that is missing from
     * the parcel.
     */
    dr(List<dn> entries2, List<dp> strings2, List<dt> tags2, List<dv> urls2) {
        this.entries = entries2;
        this.strings = strings2;
        this.tags = tags2;
        this.urls = urls2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each list must be non-null here, because Collections.unmodifiableList throws
        // NullPointerException on null. The ids 2 to 5 must stay matched with the cases in ds.
        int headerStart = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 2, Collections.unmodifiableList(this.entries), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 3, Collections.unmodifiableList(this.strings), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 4, Collections.unmodifiableList(this.tags), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 5, Collections.unmodifiableList(this.urls), false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, headerStart);
    }
}
