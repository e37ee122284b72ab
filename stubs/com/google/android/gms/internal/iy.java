// Stand-in for Play services' people client: binds the people service in the Play services
// package and sends the People calls to it through IPeopleService (it, proxied by iu); the
// replies come back through the callback stubs ke (owners) and kf (images).
package com.google.android.gms.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzap;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.Images;

public class iy extends zzaa<it> {
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.people.internal.IPeopleService";
    /** Id of the calling app, from People.PeopleOptions1p. */
    public final String mClientApplicationId;

    public iy(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener, String clientApplicationId,
            zzq clientSettings) {
        // zzd does not use the client id.
        super(context, looper, 0, clientSettings, connectionCallbacks, connectionFailedListener);
        this.mClientApplicationId = clientApplicationId;
    }

    /** The status of a service reply: its code, with the resolution its bundle may carry. */
    public static Status zzb(int statusCode, Bundle options) {
        PendingIntent resolution = options == null ? null : (PendingIntent) options.getParcelable("pendingIntent");
        return new Status(statusCode, null, resolution);
    }

    /** Loads the owners (transaction 305); ke hands the reply to the call. */
    public final void zza(zzazw<Graph.LoadOwnersResult> callback, boolean firstFlag, boolean ownersOption,
            String accountName, String pageId, int number) throws RemoteException {
        zzsQ().zza(new ke(callback), firstFlag, ownersOption, accountName, pageId, number);
    }

    /** Loads an owner's image (transaction 505); kf hands the image to the call. */
    public final zzap zzb(zzazw<Images.LoadImageResult> callback, String accountName, String pageId,
            int firstNumber, int secondNumber) throws RemoteException {
        return zzsQ().zza(new kf(callback), accountName, pageId, firstNumber, secondNumber);
    }

    /** Loads the image of a person of the account (transaction 506); kf hands it to the call. */
    public final zzap zza(zzazw<Images.LoadImageResult> callback, String accountName, String personId)
            throws RemoteException {
        return zzsQ().zzb(new kf(callback), accountName, personId);
    }

    @Override
    protected final String zzdb() {
        // The service is asked for by its interface name.
        return SERVICE_DESCRIPTOR;
    }

    /** The local service when it lives in this process, otherwise a proxy to the remote one. */
    @Override
    protected final it zzd(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local instanceof it ? (it) local : new iu(binder);
    }
}
