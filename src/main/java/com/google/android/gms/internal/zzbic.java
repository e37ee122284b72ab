/*
 * Binder interface for the callbacks the config service makes into the client. zzbid maps incoming
 * transactions onto these four methods, and zzbhj overrides the one that takes a zzbia fetch
 * reply.
 */
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzbic extends IInterface {
    void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ3AC5R62BRLEHKMOBQDC5O3MAAM0() throws RemoteException;

    void zzI$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMAAM0() throws RemoteException;

    /**
     * This is the only callback that receives a payload. The other three are called with no
     * arguments, even though zzbid reads a Status for each of them.
     */
    void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMJ33DTMIUPRFDTJMOP9FC5N68SJFD5I2UPRDECNMIRJKCLP6SOBC5TT7KOJ9C4TIILG_0(zzbia fetchResponse) throws RemoteException;

    void zza$51666RRD5TJMURR7DHIIUOBECHP6UQB45TJMQSPFCDNMQRBFDONM2S395T9N8OBKELPJMMQ255B0____0() throws RemoteException;
}
