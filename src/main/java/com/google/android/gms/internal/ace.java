/*
 * Binder callback interface whose one method receives an acl resolve-account response.
 */
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface ace extends IInterface {
    void zzb(acl resolveAccountResponse) throws RemoteException;
}
