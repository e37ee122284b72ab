/*
 * Wraps a messenger binder so it can be parceled, compared and hashed on any API level. The
 * constructor sets only one of its two fields: on SDK 21 and above a platform Messenger in zzbCV,
 * below that a zzb in zzbCW. writeToParcel, equals and hashCode all go through whichever field is
 * non-null, and only the binder itself is written to the parcel.
 */
package com.google.android.gms.iid;

import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ReflectedParcelable;

public class MessengerCompat implements ReflectedParcelable {
    public static final Parcelable.Creator<MessengerCompat> CREATOR;
    public Messenger zzbCV;
    public zzb zzbCW;

    static {
        CREATOR = new zzd();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // With a null binder below SDK 21 both fields stay null, so the else branch throws
        // NullPointerException.
        if (this.zzbCV != null) {
            parcel.writeStrongBinder(this.zzbCV.getBinder());
        } else {
            parcel.writeStrongBinder(this.zzbCW.asBinder());
        }
    }

    public MessengerCompat(IBinder iBinder) {
        if (Build.VERSION.SDK_INT >= 21) {
            this.zzbCV = new Messenger(iBinder);
        } else {
            zzb remoteMessenger;
            if (iBinder == null) {
                remoteMessenger = null;
            } else {
                // A binder owned by this process returns its local zzb object directly, so no
                // proxy is needed; a binder from another process is wrapped in a zzc proxy.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.iid.IMessengerCompat");
                remoteMessenger = queryLocalInterface instanceof zzb ? (zzb) queryLocalInterface : new zzc(iBinder);
            }
            this.zzbCW = remoteMessenger;
        }
    }

    private final IBinder getBinder() {
        return this.zzbCV != null ? this.zzbCV.getBinder() : this.zzbCW.asBinder();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // Two instances are equal when their underlying binders are equal; an argument of
            // another type raises ClassCastException, which is caught and reported as false.
            return getBinder().equals(((MessengerCompat) obj).getBinder());
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same binder that equals compares, so equal instances share a hash code.
        return getBinder().hashCode();
    }
}
