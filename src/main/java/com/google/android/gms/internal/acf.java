/*
 * Binder stub for the sign-in callbacks descriptor. onTransact first offers each call to zza, then
 * decodes arguments by transaction code and replies with an empty exception header. Code 8 is
 * passed to zzb, which has an empty body here.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public class acf extends zzee implements ace {
    public acf() {
        // attachInterface registers this object under the descriptor, so queryLocalInterface
        // returns it to callers in the same process.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    public acf(byte b) {
        this();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // A true result from zza ends handling before the code switch.
        if (zza(code, data, reply, flags)) {
            return true;
        }
        // Only code 8 is handled; the arguments of the other callbacks are read and dropped.
        switch (code) {
            case 3:
                zzef.zza(data, ConnectionResult.CREATOR);
                zzef.zza(data, acb.CREATOR);
                break;
            case 4:
                zzef.zza(data, Status.CREATOR);
                break;
            case 6:
                zzef.zza(data, Status.CREATOR);
                break;
            case 7:
                zzef.zza(data, Status.CREATOR);
                zzef.zza(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zzb(zzef.zza(data, acl.CREATOR));
                break;
            default:
                // Returning false reports the transaction as not handled to the Binder framework.
                return false;
        }
        // Handled codes write no exception, so the caller's readException returns normally.
        reply.writeNoException();
        return true;
    }

    @Override
    public void zzb(acl resolveAccountResponse) throws RemoteException {
    }
}
