package com.google.android.apps.cyclops.gms;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.config.Config;
import com.google.android.gms.config.ConfigApi;

import java.util.concurrent.TimeUnit;

/**
 * Service to fetch values from GMS Config module and supply them back in a useful way to the
 * caller.
 */
public final class ConfigService {
    private static Log.Tag TAG = new Log.Tag("ConfigService");

    private Context context;
    private ConfigApi.FetchConfigResult fetchConfigResult = null;

    public ConfigService(Context context) {
        this.context = context;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                fetchConfig();
            }
        });
    }

    /**
     * Runs on a background thread from the constructor, and blocks for up to 2 seconds while the
     * fetch is awaited. Being synchronized, it holds the lock the whole time, so
     * getFocusModeOverride waits until the fetch is done.
     */
    synchronized void fetchConfig() {
        // Without Play services or a matching signature, no fetch is attempted and the getter
        // keeps returning the empty string.
        if (!new GMSChecker(context).check()) {
            return;
        }

        GoogleApiClient googleApiClient =
                new GoogleApiClient.Builder(context).addApi(Config.API).build();
        googleApiClient.connect();
        ConfigApi.FetchConfigRequest.Builder requestBuilder = new ConfigApi.FetchConfigRequest.Builder();
        // Seven days, in seconds.
        requestBuilder.zzaYd = TimeUnit.DAYS.toSeconds(7);
        ConfigApi.FetchConfigResult configResult =
                Config.ConfigApi.fetchConfig(googleApiClient,
                                             new ConfigApi.FetchConfigRequest(requestBuilder))
                        .await(2, TimeUnit.SECONDS);
        // A failed or timed-out fetch leaves any earlier successful result in place.
        String status = String.valueOf(configResult.getStatus());
        Log.d(TAG, new StringBuilder(13 + status.length()).append("fetchConfig: ").append(status).toString());
        if (configResult.getStatus().isSuccess()) {
            fetchConfigResult = configResult;
        }
        // The client is disconnected whether or not the fetch succeeded.
        googleApiClient.disconnect();
    }

    /**
     * Returns the string specified for key "focusModeOverride" in namespace "configns:p4".
     * Returns an empty string if no config has been fetched or the key is not present.
     */
    public synchronized String getFocusModeOverride() {
        // Null until a fetch has succeeded, including while the first fetch is still running.
        if (fetchConfigResult == null) {
            return "";
        }
        return fetchConfigResult.getAsString("focusModeOverride", "", "configns:p4");
    }
}
