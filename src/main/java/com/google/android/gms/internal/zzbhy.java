/*
 * Parcelable request snapshot holding a package name, a long, a DataHolder, three strings, a
 * string list, three ints and a list of zzbgw items. zzbif sends it to the service together with a
 * callbacks binder, and zzbhz rebuilds it on the reading side. writeToParcel numbers the fields 2
 * through 12 in constructor-argument order, and those ids are what zzbhz switches on.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.util.List;

public final class zzbhy extends zza {
    public static final Parcelable.Creator<zzbhy> CREATOR = new zzbhz();
    private String zzaYF;
    private List<zzbgw> zzaYg;
    private DataHolder zzaYE;
    private List<String> zzaYI;
    private String zzaYH;
    private int zzaYi;
    private String mPackageName;
    private int zzaYh;
    private int zzaYf;
    private String zzaYG;
    private long zzaYD;

    /**
     * The argument order here, not the field declaration order, fixes the wire ids: packageName=2,
     * longValue=3, dataHolder=4, firstString=5, secondString=6, thirdString=7, stringList=8,
     * firstInt=9, itemList=10, secondInt=11, thirdInt=12.
     */
    public zzbhy(String packageName, long longValue, DataHolder dataHolder, String firstString, String secondString, String thirdString, List<String> stringList, int firstInt, List<zzbgw> itemList, int secondInt, int thirdInt) {
        this.mPackageName = packageName;
        this.zzaYD = longValue;
        this.zzaYE = dataHolder;
        this.zzaYF = firstString;
        this.zzaYG = secondString;
        this.zzaYH = thirdString;
        this.zzaYI = stringList;
        this.zzaYf = firstInt;
        this.zzaYg = itemList;
        this.zzaYi = secondInt;
        this.zzaYh = thirdInt;
    }

    @Override // com.google.android.gms.common.internal.safeparcel.zza, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.mPackageName, false);
        TargetAppLoader.TargetAppPredicate.writeLong(parcel, 3, this.zzaYD);
        // The DataHolder is written as a nested parcelable inside field 4, using the caller's
        // flags i.
        TargetAppLoader.TargetAppPredicate.writeParcelable(parcel, 4, this.zzaYE, i, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 5, this.zzaYF, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 6, this.zzaYG, false);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 7, this.zzaYH, false);
        TargetAppLoader.TargetAppPredicate.writeStringList(parcel, 8, this.zzaYI, false);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 9, this.zzaYf);
        // Each zzbgw in the list is written as a parcelable, and zzbhz reads it back with
        // zzbgw.CREATOR.
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 10, this.zzaYg, false);
        // zzaYi goes out as field 11 and zzaYh as field 12. These match the secondInt and thirdInt
        // constructor slots that zzbhz fills from those ids.
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 11, this.zzaYi);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 12, this.zzaYh);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
