/*
 * One ServiceConnection per zzag identity, owned by a zzah manager, fanning binder events out to
 * each ServiceConnection in zzaUX. mState is 2 when unbound or disconnected, 3 while zzcr is
 * binding, and 1 once connected. zzcr starts the bind and posts a delayed message 1 keyed on the
 * identity, which either connection callback removes under the manager's zzaUT lock.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

final class zzai implements ServiceConnection {
    public final zzag zzaUZ;
    public ComponentName zzawX;
    public boolean zzaUY;
    public IBinder zzsZ;
    public final Set<ServiceConnection> zzaUX;
    public int mState;
    public zzah zzaVa;

    public zzai(zzah manager, zzag identity) {
        this.zzaVa = manager;
        this.zzaUZ = identity;
        this.zzaUX = new HashSet();
        this.mState = 2;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this.zzaVa.zzaUT) {
            // Removing message 1 for this identity cancels the delayed message that zzcr
            // scheduled, since the bind has now reported back.
            this.zzaVa.mHandler.removeMessages(1, this.zzaUZ);
            this.zzsZ = service;
            this.zzawX = name;
            for (ServiceConnection connection : this.zzaUX) {
                connection.onServiceConnected(name, service);
            }
            // State becomes 1 only after every registered connection has been told, while the lock
            // is still held.
            this.mState = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (this.zzaVa.zzaUT) {
            this.zzaVa.mHandler.removeMessages(1, this.zzaUZ);
            this.zzsZ = null;
            this.zzawX = name;
            for (ServiceConnection connection : this.zzaUX) {
                connection.onServiceDisconnected(name);
            }
            this.mState = 2;
        }
    }

    public final boolean zztp() {
        return this.zzaUX.isEmpty();
    }

    public final boolean zza(ServiceConnection connection) {
        return this.zzaUX.contains(connection);
    }

    public final void zza$51662RJ4E9NMIP1FCDNMST35DPQ2UKR5E9R6IOR58DNMSRJ5CDQ6IRRE7D66KOBMC4NMOOBECSNL6T3ID5N6EEP9AO______0(ServiceConnection connection) {
        com.google.android.gms.common.stats.zza monitor = this.zzaVa.zzaUU;
        Context context = this.zzaVa.mApplicationContext;
        this.zzaUZ.zzto();
        // Registers the connection so later connect and disconnect events reach it.
        this.zzaUX.add(connection);
    }

    public final void zzcr(String tag) {
        this.mState = 3;
        com.google.android.gms.common.stats.zza monitor = this.zzaVa.zzaUU;
        Context context = this.zzaVa.mApplicationContext;
        zzag identity = this.zzaUZ;
        // The bind result is kept in zzaUY; on success, message 1 is sent after the manager's
        // zzaUW delay unless a connection callback removes it first.
        this.zzaUY = com.google.android.gms.common.stats.zza.zza(context, identity.zzto(), this, 129);
        if (this.zzaUY) {
            Message message = this.zzaVa.mHandler.obtainMessage(1, this.zzaUZ);
            this.zzaVa.mHandler.sendMessageDelayed(message, this.zzaVa.zzaUW);
            return;
        }
        this.mState = 2;
        try {
            monitor = this.zzaVa.zzaUU;
            // After a failed bind the state returns to 2 and the connection is unbound; an
            // IllegalArgumentException from unbindService is ignored.
            this.zzaVa.mApplicationContext.unbindService(this);
        } catch (IllegalArgumentException e) {
        }
    }
}
