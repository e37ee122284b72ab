// Stand-in for Play services' API manager: the handler its events are posted to.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzj;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class zzbby {
    public Handler mHandler;

    // GoogleApi's use of the manager: one instance per process, ids for GoogleApi instances, and
    // the registry of their keys.
    private static zzbby sInstance;
    public final AtomicInteger nextId = new AtomicInteger(0);
    /** Counts the manager's connection resets; calls are queued with the count they were made in. */
    public final AtomicInteger generation = new AtomicInteger(0);
    private final Map<zzazq<?>, GoogleApi<?>> apis = new ConcurrentHashMap<>();

    public static synchronized zzbby getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new zzbby();
            final zzbby manager = sInstance;
            // The handler runs on the app's main looper in this stub, whereas Play services' API
            // manager runs its handler on a thread of its own.
            sInstance.mHandler = new Handler(context.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    return manager.runCall(message);
                }
            });
        }
        return sInstance;
    }

    public final void register(GoogleApi<?> googleApi) {
        this.apis.put(googleApi.clientKey, googleApi);
    }

    // Runs the calls GoogleApi.enqueue posts (message 4, a zzbdf) on the handler thread: one
    // connection per GoogleApi key, whose client connects on first use; calls wait for it and fail
    // with its error when it cannot connect.
    private final Map<zzazq<?>, ApiConnection<?>> connections = new HashMap<>();

    private boolean runCall(Message message) {
        // Every message other than 4 is left unhandled in this stub, whereas Play services' API
        // manager handles other message kinds too.
        if (message.what != 4) {
            return false;
        }
        zzbdf registration = (zzbdf) message.obj;
        ApiConnection<?> connection = this.connections.get(registration.zzaRE.clientKey);
        if (connection == null) {
            connection = newConnection(registration.zzaRE);
            this.connections.put(registration.zzaRE.clientKey, connection);
        }
        connection.run(registration.zzaRC);
        return true;
    }

    private <O extends Api.ApiOptions> ApiConnection<O> newConnection(GoogleApi<O> googleApi) {
        return new ApiConnection<>(googleApi);
    }

    /** The client of one GoogleApi and the calls waiting for it to connect. */
    private final class ApiConnection<O extends Api.ApiOptions> extends zzbca<O> {
        private final Queue<zzazj> waiting = new LinkedList<>();

        ApiConnection(GoogleApi<O> googleApi) {
            this.zzaPi = googleApi.createClient(mHandler.getLooper(), this);
        }

        void run(zzazj call) {
            if (this.zzaPi.isConnected()) {
                execute(call);
                return;
            }
            this.waiting.add(call);
            if (this.waiting.size() == 1) {
                this.zzaPi.zza(new zzj() {
                    @Override
                    public void zzf(ConnectionResult result) {
                        if (result.isSuccess()) {
                            zzaPi.zza(null, Collections.<Scope>emptySet());
                        } else {
                            onConnectionFailed(result);
                        }
                    }
                });
            }
        }

        private void execute(zzazj call) {
            try {
                call.zza(this);
            } catch (DeadObjectException e) {
                // The call has already failed with a status; the client is dropped and reconnects
                // for the next call.
                this.zzaPi.disconnect();
            }
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            while (!this.waiting.isEmpty()) {
                execute(this.waiting.poll());
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            while (!this.waiting.isEmpty()) {
                this.waiting.poll().zzx(new Status(result.zzaIW, null, result.mPendingIntent));
            }
        }
    }
}
