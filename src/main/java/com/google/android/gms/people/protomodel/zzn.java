/*
 * Holds a version code, a string and five lists, and writes them to a Parcel as numbered fields.
 * The constructor stores the lists as given. writeToParcel converts each list once into a cached
 * ArrayList typed by the element interface the writer takes. It then writes the lists under ids 4,
 * 5, 9, 11 and 13, after the version (id 1) and the string (id 2). freeze returns the same
 * instance and isDataValid always returns true, so the object serves as its own frozen copy.
 */
package com.google.android.gms.people.protomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.data.Freezable;

import java.util.ArrayList;
import java.util.List;

public final class zzn extends com.google.android.gms.common.internal.safeparcel.zza implements Parcelable, Freezable {
    public static final Parcelable.Creator<zzn> CREATOR = new zzm();
    /**
     * Cached copies of the constructor lists. Each stays null until its first conversion, and
     * stays null for good when its source list is null.
     */
    private List<zzj> zzcil;
    private List<zzt> zzcim;
    private List<zzc> zzcin;
    private List<zzf> zzcio;
    private List<zzq> zzcip;
    private String zzcif;
    private List<zzl> zzcig;
    private List<zzv> zzcih;
    private List<zze> zzcii;
    private List<zzh> zzcij;
    private List<zzs> zzcik;
    private int mVersionCode;

    /**
     * Package-private. The lists are kept by reference and are not copied here.
     */
    zzn(int versionCode, String title, List<zzl> entries, List<zzv> aliases, List<zze> birthdays, List<zzh> relations, List<zzs> extras) {
        this.zzcif = title;
        this.zzcig = entries;
        this.zzcih = aliases;
        this.zzcii = birthdays;
        this.zzcij = relations;
        this.zzcik = extras;
        this.mVersionCode = versionCode;
    }

    /**
     * Builds the zzt view of the aliases list on the first call and returns that same list on
     * later calls, so a second writeToParcel reuses it. A null source gives null and an empty
     * source gives an empty list. The helpers below follow the same pattern for their own lists.
     */
    private final List<zzt> zzDB() {
        if (this.zzcim == null && this.zzcih != null) {
            this.zzcim = new ArrayList(this.zzcih.size());
            for (zzt labelItem : this.zzcih) {
                this.zzcim.add(labelItem);
            }
        }
        return this.zzcim;
    }

    private final List<zzc> zzDC() {
        if (this.zzcin == null && this.zzcii != null) {
            this.zzcin = new ArrayList(this.zzcii.size());
            for (zzc deviceTimestamps : this.zzcii) {
                this.zzcin.add(deviceTimestamps);
            }
        }
        return this.zzcin;
    }

    private final List<zzf> zzDD() {
        if (this.zzcio == null && this.zzcij != null) {
            this.zzcio = new ArrayList(this.zzcij.size());
            for (zzf sourceInfo : this.zzcij) {
                this.zzcio.add(sourceInfo);
            }
        }
        return this.zzcio;
    }

    private final List<zzq> zzDE() {
        if (this.zzcip == null && this.zzcik != null) {
            this.zzcip = new ArrayList(this.zzcik.size());
            for (zzq valueItem : this.zzcik) {
                this.zzcip.add(valueItem);
            }
        }
        return this.zzcip;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final boolean isDataValid() {
        return true;
    }

    @Override // com.google.android.gms.common.data.Freezable
    public final Object freeze() {
        return this;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 1, this.mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeString(parcel, 2, this.zzcif, false);
        // The same lazy conversion done inline for field 4: the list is built on the first write
        // only and reused after that.
        if (this.zzcil == null && this.zzcig != null) {
            this.zzcil = new ArrayList(this.zzcig.size());
            for (zzj contactDetails : this.zzcig) {
                this.zzcil.add(contactDetails);
            }
        }
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 4, this.zzcil, false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 5, zzDB(), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 9, zzDC(), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 11, zzDD(), false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(parcel, 13, zzDE(), false);
        // Receives the offset that beginObjectHeader returned, which closes the object opened at
        // the start of this method.
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, beginObjectHeader);
    }
}
