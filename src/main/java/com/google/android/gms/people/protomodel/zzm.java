/*
 * Reads a zzn from a parcel. The object header gives the end position, and the low 16 bits of each
 * field header select one of seven ids: 1 is the version code, 2 a String id, and 4, 5, 9, 11 and
 * 13 are typed lists built by the zzl, zzv, zze, zzh and zzs creators. Ids not listed, such as 3
 * or 6, are skipped, and newArray supplies zzn arrays.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;

public final class zzm implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // size holds an end position, not a length; both the loop and enforceAtEnd compare against
        // it.
        int size = TargetAppLoader.TargetAppPredicate.readObjectHeader(source);
        int version = 0;
        String id = null;
        ArrayList contacts = null;
        ArrayList labels = null;
        ArrayList timestamps = null;
        ArrayList sources = null;
        ArrayList values = null;
        while (source.dataPosition() < size) {
            int header = source.readInt();
            // For example, a header whose low bits are 9 reads a list of zze; the full header is
            // passed whole to the reader.
            switch (0xffff & header) {
                case 1:
                    version = TargetAppLoader.TargetAppPredicate.readInt(source, header);
                    break;
                case 2:
                    id = TargetAppLoader.TargetAppPredicate.readString(source, header);
                    break;
                case 4:
                    contacts = TargetAppLoader.TargetAppPredicate.readTypedList(
                            source, header, zzl.CREATOR);
                    break;
                case 5:
                    labels = TargetAppLoader.TargetAppPredicate.readTypedList(
                            source, header, zzv.CREATOR);
                    break;
                case 9:
                    timestamps = TargetAppLoader.TargetAppPredicate.readTypedList(
                            source, header, zze.CREATOR);
                    break;
                case 11:
                    sources = TargetAppLoader.TargetAppPredicate.readTypedList(
                            source, header, zzh.CREATOR);
                    break;
                case 13:
                    values = TargetAppLoader.TargetAppPredicate.readTypedList(
                            source, header, zzs.CREATOR);
                    break;
                default:
                    TargetAppLoader.TargetAppPredicate.skipToEnd(source, header);
                    break;
            }
        }
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(source, size);
        // Any list whose id never appears in the parcel reaches zzn as null.
        return new zzn(version, id, contacts,
                labels, timestamps, sources, values);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzn[size];
    }
}
