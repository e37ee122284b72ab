// Stand-in for Play services' ClearcutLogger, the client of the Clearcut logging service, with the
// API its GoogleApiClient adds. As the stand-in of that service it keeps, per logger, the events
// logged through it (in the order logged) and answers each with a success Status.
package com.google.android.gms.clearcut;

import android.content.Context;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzam;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.internal.zzq;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ClearcutLogger {
    private static final Api.zzc<LoggingClient> CLIENT_KEY = new Api.zzc<>((byte) 0);

    private static final Api.zza<LoggingClient, Api.ApiOptions> CLIENT_BUILDER =
            new Api.zza<LoggingClient, Api.ApiOptions>() {
                @Override
                public LoggingClient zza(Context context, Looper looper, zzq clientSettings,
                        Api.ApiOptions options,
                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    return new LoggingClient();
                }
            };

    public static final Api<Api.ApiOptions> API =
            new Api<>("ClearcutLogger.API", CLIENT_BUILDER, CLIENT_KEY);

    public final String logSource;
    /** The account the events are logged for; null for none. */
    public final String account;
    /** The events logged through this logger, in the order logged. */
    private final List<LogEventBuilder> loggedEvents = new ArrayList<>();

    /**
     * The context is neither kept nor used by this stub, while the library's logger uses it to
     * reach the Play services logging service.
     */
    public ClearcutLogger(Context context, String logSource, String account) {
        this.logSource = logSource;
        this.account = account;
    }

    /** Starts an event whose payload is the given serialized message. */
    public final LogEventBuilder newEvent(byte[] payload) {
        return new LogEventBuilder(payload);
    }

    /** A copy of the events logged so far. */
    public final List<LogEventBuilder> getLoggedEvents() {
        synchronized (this.loggedEvents) {
            return new ArrayList<>(this.loggedEvents);
        }
    }

    /** One event: its payload and event code, logged by log(). */
    public final class LogEventBuilder {
        public final byte[] payload;
        public int eventCode;

        private LogEventBuilder(byte[] payload) {
            this.payload = payload;
        }

        public final LogEventBuilder setEventCode(int eventCode) {
            this.eventCode = eventCode;
            return this;
        }

        /** Keeps the event; the result, a success Status, reaches its callback on the main looper. */
        public final PendingResult<Status> log() {
            synchronized (ClearcutLogger.this.loggedEvents) {
                // The event only goes into this in-memory list and is never sent anywhere, while
                // the library's logger hands each event to the Play services logging service for
                // upload.
                ClearcutLogger.this.loggedEvents.add(this);
            }
            return TargetAppLoader.TargetAppPredicate.immediatePendingResult(Status.SUCCESS);
        }
    }

    /** The client of the API: the logging service is this stand-in itself, so it connects at once. */
    private static final class LoggingClient implements Api.zze {
        private volatile boolean connected;

        @Override
        public void zza(zzj connectionCallback) {
            // The client is marked connected and success is reported synchronously from inside
            // this call, with no service bound, while a library client binds to a Play services
            // service and reports the outcome on a later callback.
            this.connected = true;
            connectionCallback.zzf(new ConnectionResult(0, null));
        }

        @Override
        public void zza(zzam accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public void disconnect() {
            this.connected = false;
        }

        @Override
        public boolean isConnected() {
            return this.connected;
        }

        @Override
        public boolean zzqF() {
            return true;
        }
    }
}
