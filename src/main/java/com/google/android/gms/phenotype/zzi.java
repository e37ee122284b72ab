/*
 * Rebuilds an ExperimentTokens object from a Parcel. It reads an object header that marks where
 * the object's data ends, then reads tagged fields one by one until it reaches that end. Each
 * field id fills one local, and all locals start as null. After the loop it checks that the
 * position landed on the end, then passes the locals to the constructor. newArray supplies a typed
 * array of the same class.
 */
package com.google.android.gms.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class zzi
        implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends, and it is the
        // loop's only stop condition.
        int endPosition = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);

        // A field id that never appears leaves its local null, so a parcel that omits a field
        // yields an object with that field unset.
        String aid = null;
        byte[] serializedExperimentTokens = null;
        byte[][] publicExperimentIds = null;
        byte[][] experimentIds = null;
        byte[][] directExperimentIds = null;
        byte[][] triggerExperimentIds = null;
        int[] gaiaMappedSubprotoFields = null;
        byte[][] subprotoExperimentIds = null;

        // The low 16 bits of each header hold the field id; unknown fields are skipped.
        while (parcel.dataPosition() < endPosition) {
            int tag = parcel.readInt();
            switch (0xffff & tag) {
                // For example, a header whose low 16 bits are 2 stores a string in aid, while low
                // bits of 10 fall through to default and are skipped.
                case 2: {
                    aid = TargetAppLoader.TargetAppPredicate.readString(parcel, tag);
                    break;
                }
                case 3: {
                    serializedExperimentTokens =
                            TargetAppLoader.TargetAppPredicate.readByteArray(parcel, tag);
                    break;
                }
                case 4: {
                    publicExperimentIds =
                            TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, tag);
                    break;
                }
                case 5: {
                    experimentIds =
                            TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, tag);
                    break;
                }
                case 6: {
                    directExperimentIds =
                            TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, tag);
                    break;
                }
                case 7: {
                    triggerExperimentIds =
                            TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, tag);
                    break;
                }
                // Field 8 is the only int array; every other array field is an array of byte
                // arrays.
                case 8: {
                    gaiaMappedSubprotoFields =
                            TargetAppLoader.TargetAppPredicate.readIntArray(parcel, tag);
                    break;
                }
                case 9: {
                    subprotoExperimentIds =
                            TargetAppLoader.TargetAppPredicate.readByteArrayArray(parcel, tag);
                    break;
                }
                default: {
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, tag);
                }
            }
        }

        // This runs only after the loop, to confirm that reading stopped exactly at endPosition.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, endPosition);
        // The arguments follow field ids 2 through 9 in order.
        return new ExperimentTokens(
                aid,
                serializedExperimentTokens,
                publicExperimentIds,
                experimentIds,
                directExperimentIds,
                triggerExperimentIds,
                gaiaMappedSubprotoFields,
                subprotoExperimentIds);
    }

    @Override
    public final Object[] newArray(int size) {
        // The elements are null; callers fill them after the array is created.
        return new ExperimentTokens[size];
    }
}
