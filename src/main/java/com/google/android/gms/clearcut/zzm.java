/*
 * Rebuilds a LogEventParcelable from a parcel. createFromParcel reads the object header, consumes
 * tagged fields until the data position reaches the end that the header returned, and passes the
 * collected values to the constructor. newArray supplies typed arrays for the Parcelable.Creator
 * contract.
 */
package com.google.android.gms.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.clearcut.internal.PlayLoggerContext;
import com.google.android.gms.phenotype.ExperimentTokens;

public final class zzm implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final /* synthetic */ Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        PlayLoggerContext playLoggerContext = null;
        byte[] bytes = null;
        int[] firstInts = null;
        String[] strings = null;
        int[] secondInts = null;
        byte[][] byteArrays = null;
        ExperimentTokens[] experimentTokens = null;
        // Only this field has a non-null, non-zero default: a parcel without field 8 gives true,
        // while every other missing field stays null.
        boolean flag = true;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the field header choose the case, so a header of 65544 selects 8.
            // Ids 4 and 6 are both int arrays and go to separate arguments. There is no case for
            // id 1, and any unknown id is skipped rather than rejected.
            switch (65535 & readInt) {
                case 2:
                    playLoggerContext = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, PlayLoggerContext.CREATOR);
                    break;
                case 3:
                    bytes = TargetAppLoader.TargetAppPredicate.readByteArray(parcel, readInt);
                    break;
                case 4:
                    firstInts = TargetAppLoader.TargetAppPredicate.readIntArray(parcel, readInt);
                    break;
                case 5:
                    strings = TargetAppLoader.TargetAppPredicate.readStringArray(parcel, readInt);
                    break;
                case 6:
                    secondInts = TargetAppLoader.TargetAppPredicate.readIntArray(parcel, readInt);
                    break;
                case 7:
                    byteArrays = TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, readInt);
                    break;
                case 8:
                    flag = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, readInt);
                    break;
                case 9:
                    experimentTokens = TargetAppLoader.TargetAppPredicate.readTypedArray(parcel, readInt, ExperimentTokens.CREATOR);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        // The argument order follows the id order except that the boolean comes before the
        // experiment tokens.
        return new LogEventParcelable(playLoggerContext, bytes, firstInts, strings, secondInts, byteArrays, flag, experimentTokens);
    }

    @Override // android.os.Parcelable.Creator
    public final /* synthetic */ Object[] newArray(int size) {
        return new LogEventParcelable[size];
    }
}
