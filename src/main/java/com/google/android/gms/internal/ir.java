/*
 * Binder interface listing six callbacks, which is decodes from incoming transactions. Each can
 * throw RemoteException. The three zza overloads take a leading int followed by Bundle, DataHolder
 * or file descriptor arguments.
 */
package com.google.android.gms.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;

public interface ir extends IInterface {
    void zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357DDKOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5THMURBDDTN2UP31EHGIUH31EHGKGRRCCHIN4EP9AO______0() throws RemoteException;

    /**
     * In is, the int is read from the transaction first, before the Bundle and the DataHolder.
     */
    void zza(int i, Bundle bundle, DataHolder dataHolder) throws RemoteException;

    void zza$514KOORFDKNMERRFCTM6ABR1DPI74RR9CGNMERBJ5TO6ARRGDHIIUS3IDTQ6URBFCHIMOBRQF9H3MAAM0() throws RemoteException;

    void zza$514KOOBECHP6UQB45TNN6BQ2ELN68R357D662RJ4E9NMIP1FDTPIUK31E9HMAR26D5M6AH35EDHN4QBGEHNN4EP9AO______0() throws RemoteException;

    void zza(int i, Bundle bundle, ParcelFileDescriptor parcelFileDescriptor, Bundle bundle2) throws RemoteException;

    void zza(int i, Bundle bundle, Bundle bundle2) throws RemoteException;
}
