// Stand-in for Play services' connecting state of a client: what its connection tasks read and
// the steps they report to.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.zzam;
import com.google.android.gms.common.internal.zzq;

import java.util.concurrent.locks.Lock;

public abstract class zzbba implements zzbbt {
    public Context mContext;
    public zzbbu zzaPH;
    public Lock zzaPf;
    public GoogleApiAvailabilityLight zzaPp;
    public zzq zzaPk;
    public aby zzaPP;
    public boolean zzaPR;
    public boolean zzaPS;
    public zzam zzaPT;
    public boolean zzaPU;
    public boolean zzaPV;

    /** Whether the connection is at the given step. */
    public abstract boolean zzaV(int step);

    /** Records a failed result of the given Api. */
    public abstract void zzb(ConnectionResult result, Api<?> api, boolean optional);

    /** Whether the connection's pending work has reached zero. */
    public abstract boolean zzrz();

    /** Moves the connection on to its next step. */
    public abstract void zzrA();

    /** Whether the connection can go on despite the given failure. */
    public abstract boolean zzd(ConnectionResult result);

    /** Fails the connection with the given result. */
    public abstract void zze(ConnectionResult result);

    /** Called for a failure the connection goes on despite, before it moves on. */
    public abstract void zzrC();
}
