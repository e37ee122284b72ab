// Stand-in for Play services' LogEventParcelable: one logged event with its logger context, written
// as field ids 2 through 9, the ids that its reader zzm reads.
package com.google.android.gms.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.clearcut.internal.PlayLoggerContext;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.phenotype.ExperimentTokens;

public final class LogEventParcelable extends zza {
    public static final Parcelable.Creator<LogEventParcelable> CREATOR = new zzm();

    private final PlayLoggerContext playLoggerContext;
    private final byte[] bytes;
    private final int[] firstInts;
    private final String[] strings;
    private final int[] secondInts;
    private final byte[][] byteArrays;
    private final boolean flag;
    private final ExperimentTokens[] experimentTokens;

    public LogEventParcelable(PlayLoggerContext playLoggerContext, byte[] bytes, int[] firstInts,
            String[] strings, int[] secondInts, byte[][] byteArrays, boolean flag,
            ExperimentTokens[] experimentTokens) {
        this.playLoggerContext = playLoggerContext;
        this.bytes = bytes;
        this.firstInts = firstInts;
        this.strings = strings;
        this.secondInts = secondInts;
        this.byteArrays = byteArrays;
        this.flag = flag;
        this.experimentTokens = experimentTokens;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 2, this.playLoggerContext, flags, false);
        TargetAppLoader.TargetAppPredicate.writeByteArray(parcel, 3, this.bytes, false);
        TargetAppLoader.TargetAppPredicate.writeIntArray(parcel, 4, this.firstInts, false);
        TargetAppLoader.TargetAppPredicate.writeStringArray(parcel, 5, this.strings, false);
        TargetAppLoader.TargetAppPredicate.writeIntArray(parcel, 6, this.secondInts, false);
        TargetAppLoader.TargetAppPredicate.writeByteArrayArray(parcel, 7, this.byteArrays);
        TargetAppLoader.TargetAppPredicate.writeBoolean(parcel, 8, this.flag);
        // Each token goes in with its length first, which zzm's typed-array read takes as the
        // presence mark.
        TargetAppLoader.TargetAppPredicate.writeParcelableArray(parcel, 9, this.experimentTokens, flags);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }
}
