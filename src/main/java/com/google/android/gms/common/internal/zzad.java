/*
 * Holds connection callbacks and failure listeners for a zzae client and delivers onConnected to
 * late registrants through a Handler on the given Looper. Registration adds a listener once under
 * mLock, and if the client is already connected a message is posted so the callback runs on the
 * looper thread, where handleMessage rechecks the state. zztm clears the zzaUN flag, which makes
 * pending deliveries drop, and increments the zzaUO counter.
 */
package com.google.android.gms.common.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzad implements Handler.Callback {
    public final ArrayList<GoogleApiClient.ConnectionCallbacks> zzaUK = new ArrayList();
    public ArrayList<GoogleApiClient.ConnectionCallbacks> zzaUL = new ArrayList();
    public final ArrayList<GoogleApiClient.OnConnectionFailedListener> zzaUM = new ArrayList();
    public volatile boolean zzaUN = false;
    public final AtomicInteger zzaUO = new AtomicInteger(0);
    public boolean zzaUP = false;
    public final Object mLock = new Object();
    public final zzae zzaUJ;
    public final Handler mHandler;

    public zzad(Looper looper, zzae client) {
        this.zzaUJ = client;
        this.mHandler = new Handler(looper, this);
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            GoogleApiClient.ConnectionCallbacks callback = (GoogleApiClient.ConnectionCallbacks) message.obj;
            synchronized (this.mLock) {
                // Conditions are rechecked at handling time because the client may have
                // disconnected or zztm may have cleared zzaUN since the message was posted, and
                // the callback must still be in zzaUK.
                if (this.zzaUN && this.zzaUJ.isConnected() && this.zzaUK.contains(callback)) {
                    this.zzaUJ.zzpV();
                    callback.onConnected(null);
                }
            }
            return true;
        }
        // Any message code other than 1 is logged as unexpected and reported unhandled by
        // returning false.
        Log.wtf("GmsClientEvents", new StringBuilder(45).append("Don't know how to handle message: ").append(message.what).toString(), new Exception());
        return false;
    }

    public final void registerConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
        TargetAppLoader.TargetAppPredicate.requireNonNull(listener);
        synchronized (this.mLock) {
            if (this.zzaUK.contains(listener)) {
                String valueOf = String.valueOf(listener);
                // The capacity 62 is the fixed text, 40 characters before the listener and 22
                // after, plus the listener's string length.
                Log.w("GmsClientEvents", new StringBuilder(String.valueOf(valueOf).length() + 62).append("registerConnectionCallbacks(): listener ").append(valueOf).append(" is already registered").toString());
            } else {
                this.zzaUK.add(listener);
            }
        }
        // This runs for new and duplicate registrations alike, so a listener registered again
        // while connected gets another delivery attempt.
        if (this.zzaUJ.isConnected()) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(1, listener));
        }
    }

    public final void registerConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        TargetAppLoader.TargetAppPredicate.requireNonNull(listener);
        synchronized (this.mLock) {
            if (this.zzaUM.contains(listener)) {
                String valueOf = String.valueOf(listener);
                Log.w("GmsClientEvents", new StringBuilder(String.valueOf(valueOf).length() + 67).append("registerConnectionFailedListener(): listener ").append(valueOf).append(" is already registered").toString());
            } else {
                this.zzaUM.add(listener);
            }
        }
    }

    public final void zztm() {
        this.zzaUN = false;
        this.zzaUO.incrementAndGet();
    }
}
