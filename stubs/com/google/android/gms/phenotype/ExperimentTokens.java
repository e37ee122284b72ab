// Stand-in for Play services' ExperimentTokens: the experiment tokens attached to a logged event,
// written as field ids 2 through 9, the ids that its reader zzi reads.
package com.google.android.gms.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

public final class ExperimentTokens extends zza {
    public static final Parcelable.Creator<ExperimentTokens> CREATOR = new zzi();

    private final String aid;
    private final byte[] serializedExperimentTokens;
    private final byte[][] publicExperimentIds;
    private final byte[][] experimentIds;
    private final byte[][] directExperimentIds;
    private final byte[][] triggerExperimentIds;
    private final int[] gaiaMappedSubprotoFields;
    private final byte[][] subprotoExperimentIds;

    public ExperimentTokens(String aid, byte[] serializedExperimentTokens,
            byte[][] publicExperimentIds, byte[][] experimentIds, byte[][] directExperimentIds,
            byte[][] triggerExperimentIds, int[] gaiaMappedSubprotoFields,
            byte[][] subprotoExperimentIds) {
        this.aid = aid;
        this.serializedExperimentTokens = serializedExperimentTokens;
        this.publicExperimentIds = publicExperimentIds;
        this.experimentIds = experimentIds;
        this.directExperimentIds = directExperimentIds;
        this.triggerExperimentIds = triggerExperimentIds;
        this.gaiaMappedSubprotoFields = gaiaMappedSubprotoFields;
        this.subprotoExperimentIds = subprotoExperimentIds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.aid, false);
        TargetAppLoader.TargetAppPredicate.writeByteArray(parcel, 3, this.serializedExperimentTokens, false);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 4, this.publicExperimentIds);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 5, this.experimentIds);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 6, this.directExperimentIds);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 7, this.triggerExperimentIds);
        TargetAppLoader.TargetAppPredicate.writeIntArray(parcel, 8, this.gaiaMappedSubprotoFields, false);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 9, this.subprotoExperimentIds);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
