/*
 * Receives callback transactions under the descriptor attached in the constructor and turns each
 * code into a call on ir. onTransact first offers every call to the inherited zza. It then reads
 * the arguments for codes 1 to 9 in a fixed order and returns true, or returns false for unknown
 * codes. The callback bodies here are empty except one that throws, so a subclass must override
 * them to act on results.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.people.protomodel.zzb;
import com.google.android.gms.people.protomodel.zzn;

public class is extends zzee implements ir {
    public is() {
        // attachInterface records this object and this descriptor, so queryLocalInterface with the
        // same descriptor returns it.
        attachInterface(this, "com.google.android.gms.people.internal.IPeopleCallbacks");
    }

    public is(byte b) {
        this();
    }

    @Override // com.google.android.gms.internal.zzee
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // If the inherited handler claims the code, it is not decoded again below.
        if (zza(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // Arguments are read in the order they were written: the int first, then two
                // Bundles.
                zza(data.readInt(), zzef.zza(data, Bundle.CREATOR), zzef.zza(data, Bundle.CREATOR));
                return true;
            case 2:
                zza(data.readInt(), zzef.zza(data, Bundle.CREATOR), zzef.zza(data, DataHolder.CREATOR));
                return true;
            case 3:
                // Codes 3, 4, 6, 7, 8 and 9 read their arguments and drop them. Only 3, 4 and 6
                // then call a no-argument callback.
                data.readInt();
                zzef.zza(data, Bundle.CREATOR);
                zzef.zza(data, ParcelFileDescriptor.CREATOR);
                // This callback throws RuntimeException, so transaction code 3 ends in that
                // exception.
                zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357D662RJ4E9NMIP1FDTPIUK31E9HMAR26D5M6AH35EDHN4QBGEHNN4EP9AO______0();
                return true;
            case 4:
                data.readInt();
                zzef.zza(data, Bundle.CREATOR);
                data.createTypedArray(DataHolder.CREATOR);
                zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357DDKOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5THMURBDDTN2UP31EHGIUH31EHGKGRRCCHIN4EP9AO______0();
                return true;
            case 5:
                zza(data.readInt(), zzef.zza(data, Bundle.CREATOR), zzef.zza(data, ParcelFileDescriptor.CREATOR), zzef.zza(data, Bundle.CREATOR));
                return true;
            case 6:
                data.readInt();
                zzef.zza(data, zzb.CREATOR);
                zza$514KOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5TO6ARRGDHIIUS3IDTQ6URBFCHIMOBRQF9H3MAAM0();
                return true;
            case 7:
                data.readInt();
                zzef.zza(data, zzn.CREATOR);
                return true;
            case 8:
                data.readInt();
                return true;
            case 9:
                data.readInt();
                data.createTypedArray(dj.CREATOR);
                zzef.zza(data, dk.CREATOR);
                return true;
            // Returning false reports an unhandled code back to the Binder framework.
            default:
                return false;
        }
    }

    /**
     * The body is empty, so code 1 has no effect unless a subclass overrides this.
     */
    @Override // com.google.android.gms.internal.ir
    public void zza(int statusCode, Bundle bundle, Bundle apiMetadata) {
    }

    @Override // com.google.android.gms.internal.ir
    public void zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357D662RJ4E9NMIP1FDTPIUK31E9HMAR26D5M6AH35EDHN4QBGEHNN4EP9AO______0() {
        throw new RuntimeException("Shouldn't be called");
    }

    @Override // com.google.android.gms.internal.ir
    public void zza(int statusCode, Bundle bundle, ParcelFileDescriptor fileDescriptor, Bundle apiMetadata) {
    }

    @Override // com.google.android.gms.internal.ir
    public void zza(int statusCode, Bundle bundle, DataHolder dataHolder) {
    }

    @Override // com.google.android.gms.internal.ir
    public void zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357DDKOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5THMURBDDTN2UP31EHGIUH31EHGKGRRCCHIN4EP9AO______0() {
    }

    @Override // com.google.android.gms.internal.ir
    public void zza$514KOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5TO6ARRGDHIIUS3IDTQ6URBFCHIMOBRQF9H3MAAM0() {
    }
}
