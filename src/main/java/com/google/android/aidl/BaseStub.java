package com.google.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Provides base functionality for AIDL-generated stub implementations.
 */
public class BaseStub extends Binder implements IInterface {
    /**
     * The stub is its own binder, so callers in the same process get this object back directly.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Considers whether a transaction request must be routed to
     * {@link Binder#onTransact}, or whether to enforce the
     * interface descriptor on the incoming data.
     *
     * @param code     The action to perform.
     * @param data     Caller's input arguments.
     * @param reply    Object into which to place the return value.
     * @param flags    Action-specific behavior flags.
     * @return         {@code true} if the transaction was routed to
     *                 {@link Binder#onTransact} and is successful.
     */
    public boolean routeToSuperOrEnforceInterface(int code, Parcel data,
                                           Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are the framework's own transactions, so they skip the
        // descriptor check and go straight to Binder.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        } else {
            // Enforce interface descriptor
            data.enforceInterface(getInterfaceDescriptor());
            // False tells the caller the descriptor matched and it must dispatch the call itself;
            // a mismatch throws from enforceInterface instead.
            return false;
        }
    }
}
