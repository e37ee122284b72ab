/*
 * Lets several callers share one GoogleApiClient connection attempt. connect either answers at
 * once when the client is already connected, or queues the listener and starts connecting.
 * Whichever of the connected, suspended or failed callbacks arrives next drains the queue, so
 * every waiter gets the client's isConnected() value at that moment.
 */
package com.google.android.apps.cyclops.gms;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public final class ConnectionManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public interface ConnectionManagerResult {
        void onResult(boolean success);
    }

    public final GoogleApiClient apiClient;
    private ArrayList<ConnectionManagerResult> listeners;

    public ConnectionManager(GoogleApiClient apiClient) {
        this(apiClient, new ArrayList());
    }

    private ConnectionManager(GoogleApiClient apiClient, ArrayList<ConnectionManagerResult> listeners) {
        this.apiClient = apiClient;
        this.listeners = listeners;
        // Registering this object is what lets the three callbacks drain the listener list;
        // without it queued listeners would never be called.
        apiClient.registerConnectionCallbacks(this);
        apiClient.registerConnectionFailedListener(this);
    }

    public final synchronized void connect(ConnectionManagerResult listener) {
        if (this.apiClient.isConnected()) {
            listener.onResult(true);
        } else {
            this.listeners.add(listener);
            // Calls made before the first callback only queue their listeners, so connect is
            // started once for all of them.
            if (!this.apiClient.isConnecting()) {
                this.apiClient.connect();
            }
        }
    }

    private synchronized void notifyAndClearListeners() {
        // Only the listeners registered before notifying starts are called.
        ArrayList<ConnectionManagerResult> current = this.listeners;
        // The new list is swapped in before the loop, so a listener that calls connect again adds
        // to the next round rather than to the list being iterated.
        this.listeners = new ArrayList<ConnectionManagerResult>();
        int size = current.size();
        for (int i = 0; i < size; i++) {
            current.get(i).onResult(this.apiClient.isConnected());
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        notifyAndClearListeners();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        notifyAndClearListeners();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        notifyAndClearListeners();
    }
}
