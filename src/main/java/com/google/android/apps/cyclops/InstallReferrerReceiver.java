package com.google.android.apps.cyclops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.settings.Settings;

/** Receives install referrer information. */
public final class InstallReferrerReceiver extends BroadcastReceiver {
    private static Log.Tag TAG = new Log.Tag("InstallReferrerReceiver");

    @Override
    public final void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // Logged before the action is checked, so every broadcast writes the referrer, null
        // included.
        Log.d(TAG, new StringBuilder(11).append("Referrer=").append(referrer).toString());

        // We are only concerned with the case where:
        //  - the action is about the Installer's referrer.
        //  - the referrer is not null.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
            // The referrer arrives URL-encoded and is stored in decoded form.
            String decodedReferral = Uri.decode(referrer);
            new Settings(context).setInstallReferrer(decodedReferral);
        }
    }
}
