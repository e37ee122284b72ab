/*
 * Creator that reads a zzbhy back from a parcel. It loops over field headers until the end
 * position from readObjectHeader and stores each known id in a local variable. It then calls the
 * zzbhy constructor once with all eleven values. Fields that never appear keep their defaults,
 * null for objects and zero for the long and the ints, so a parcel holding only some ids still
 * produces an object.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

public final class zzbhz implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        String thirdString = null;
        String secondString = null;
        String firstString = null;
        ArrayList itemList = null;
        ArrayList<String> stringList = null;
        DataHolder dataHolder = null;
        long longValue = 0;
        String packageName = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // Masking with 65535 keeps the low 16 bits as the field id, and the full readInt value
            // is still passed to each reader. For example, a header whose low half is 9 lands in
            // firstInt.
            switch (65535 & readInt) {
                case 2:
                    packageName = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 3:
                    longValue = TargetAppLoader.TargetAppPredicate.readLong(parcel, readInt);
                    break;
                case 4:
                    // DataHolder.CREATOR builds the nested holder for field 4, and zzbgw.CREATOR
                    // does the same for each item of field 10.
                    dataHolder = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, readInt, DataHolder.CREATOR);
                    break;
                case 5:
                    firstString = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 6:
                    secondString = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 7:
                    thirdString = TargetAppLoader.TargetAppPredicate.readString(parcel, readInt);
                    break;
                case 8:
                    stringList = TargetAppLoader.TargetAppPredicate.readStringArrayList(parcel, readInt);
                    break;
                case 9:
                    firstInt = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 10:
                    itemList = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, readInt, zzbgw.CREATOR);
                    break;
                case 11:
                    secondInt = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                case 12:
                    thirdInt = TargetAppLoader.TargetAppPredicate.readInt(parcel, readInt);
                    break;
                // Unknown ids are passed to skipToEnd, so they are ignored and the loop continues.
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, readInt);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, readObjectHeader);
        // The argument order must match the zzbhy constructor. Ids 11 and 12 arrive as secondInt
        // and thirdInt, which zzbhy stores in zzaYi and zzaYh.
        return new zzbhy(packageName, longValue, dataHolder, firstString, secondString, thirdString, stringList, firstInt, itemList, secondInt, thirdInt);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbhy[i];
    }
}
