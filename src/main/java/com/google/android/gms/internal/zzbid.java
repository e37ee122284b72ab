/*
 * Binder stub for the callbacks interface. It registers itself under the IConfigCallbacks
 * descriptor, unpacks each incoming transaction and calls the matching zzbic method. Every default
 * method throws UnsupportedOperationException, so a subclass must override each callback it
 * expects to receive. zzbhj overrides only the fetch-reply callback.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public class zzbid extends zzee implements zzbic {
    public zzbid() {
        attachInterface(this, "com.google.android.gms.config.internal.IConfigCallbacks");
    }

    /**
     * The byte constructor only delegates to the public one and ignores its argument. zzbhj
     * reaches it through super((byte) 0).
     */
    zzbid(byte b) {
        this();
    }

    @Override // com.google.android.gms.internal.zzee, android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // zza is checked first, and a true return ends handling before the code switch runs.
        if (zza(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // Case 1 reads a Status and then a byte array from data, but passes neither on.
                // Only the call itself is forwarded.
                zzef.zza(data, Status.CREATOR);
                data.createByteArray();
                zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMMQ255B0____0();
                return true;
            case 2:
                // Case 2 reads a Status and calls zzef.zzd on data before forwarding the call with
                // no arguments. Case 3 reads only the Status.
                zzef.zza(data, Status.CREATOR);
                zzef.zzd(data);
                zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ3AC5R62BRLEHKMOBQDC5O3MAAM0();
                return true;
            case 3:
                zzef.zza(data, Status.CREATOR);
                zzI$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMAAM0();
                return true;
            case 4:
                zzef.zza(data, Status.CREATOR);
                // Case 4 forwards its payload: a zzbia read from data with zzbia.CREATOR goes to
                // the fetch-reply callback.
                zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNMIRJKCLP6SOBC5TT7KOJ9C4TIILG_0(zzef.zza(data, zzbia.CREATOR));
                return true;
            default:
                // Unknown codes return false, and the transaction is left unhandled.
                return false;
        }
    }

    @Override // com.google.android.gms.internal.zzbic
    public void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ3AC5R62BRLEHKMOBQDC5O3MAAM0() {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.internal.zzbic
    public void zzI$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMAAM0() {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.internal.zzbic
    public void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNMIRJKCLP6SOBC5TT7KOJ9C4TIILG_0(zzbia fetchResponse) {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.internal.zzbic
    public void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMMQ255B0____0() {
        throw new UnsupportedOperationException();
    }
}
