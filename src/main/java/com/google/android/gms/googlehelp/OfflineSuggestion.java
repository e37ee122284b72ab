/*
 * Carries one offline help suggestion as four strings, written under ids 2 to 5 with no version
 * field; the CREATOR zzj reads them back.
 */
package com.google.android.gms.googlehelp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;

public final class OfflineSuggestion extends com.google.android.gms.common.internal.safeparcel.zza {
    private String zzbBd;
    private String zzHX;
    private String zzHs;
    private String zzazA;
    public static final Parcelable.Creator<OfflineSuggestion> CREATOR =
        new zzj();

    /**
     * The argument order differs from the id order: query is the third argument but is written
     * last under id 5, while snippet goes under id 4.
     */
    public OfflineSuggestion(String title, String url, String query, String snippet) {
        this.zzHX = title;
        this.zzazA = url;
        this.zzHs = snippet;
        this.zzbBd = query;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int objectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
        TargetAppLoader.TargetAppPredicate.writeString(out, 2, zzHX, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 3, zzazA, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 4, zzHs, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 5, zzbBd, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(out, objectHeader);
    }
}
