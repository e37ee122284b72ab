package com.google.android.apps.cyclops.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.vr.ndk.base.DaydreamApi;

/**
 * Utility class to register DaydreamIntent in a DaydreamApi.
 */
public final class DaydreamUtil {
    public static final Log.Tag TAG = new Log.Tag("DaydreamUtil");

    private DaydreamApi api;
    private Context context;

    /**
     * A utility class constructor that gets passed context.
     */
    public DaydreamUtil(Context context) {
        this.context = context;
        api = DaydreamApi.create(context);
    }

    /**
     * Registers an intent which can launch this activity into VR through
     * the DaydreamApi.
     */
    public final void registerDaydreamIntent(Intent vrActivityIntent) {
        // DaydreamApi.create can return null, so every call on api is guarded, and close() leaves
        // it null too.
        if (api != null) {
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context, 0 /* requestCode */, vrActivityIntent,
                            PendingIntent.FLAG_ONE_SHOT);
            api.registerDaydreamIntent(pendingIntent);
        }
    }

    /**
     * Unregisters the intent from the DaydreamApi, so that this activity will no
     * longer be launched by Daydream.
     */
    public final void unregisterDaydreamIntent() {
        if (api != null) {
            api.unregisterDaydreamIntent();
        }
    }

    /**
     * Clean up internal DaydreamApi instance.
     * It is important to call this after an instance will no longer be reused.
     */
    public final void close() {
        if (api != null) {
            api.close();
        }
        // Nulling api turns later calls into no-ops instead of using a closed instance.
        api = null;
    }

    /**
     * Returns true if the current phone or tablet is docked to the Daydream View
     * headset.
     */
    public final boolean isCurrentViewerDaydream() {
        // Viewer type 1 is compared as returned by getCurrentViewerType.
        return api != null && api.getCurrentViewerType() == 1;
    }

    /**
     * Builds an explicit intent that opens the Photos VR activity. The given uri is
     * not added to the intent.
     */
    public static Intent getPhotosVRIntent(Uri data) {
        Intent photosVRIntent = new Intent(Intent.ACTION_MAIN);
        photosVRIntent.setComponent(new ComponentName("com.google.android.apps.photos",
                "com.google.android.apps.photos.vr.VrActivity"));
        photosVRIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The action set here replaces ACTION_MAIN from the constructor, so the intent is sent as
        // ACTION_VIEW.
        photosVRIntent.setAction(Intent.ACTION_VIEW);
        return photosVRIntent;
    }

    @UsedByNative
    public static void startDaydreamIntent(final Context activity) {
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(activity, 0, getPhotosVRIntent(null), 0);
        // Called from native code on any thread; the DaydreamApi work is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DaydreamApi api = DaydreamApi.create(activity);
                if (api == null) {
                    Log.e(TAG, "DaydreamApi creation failed");
                } else {
                    try {
                        api.launchInVr(pendingIntent);
                    } catch (ActivityNotFoundException exception) {
                        Log.e(TAG, "DaydreamUtil's activity not found.");
                    }
                    // Each post creates its own DaydreamApi and closes it even when the activity
                    // is missing.
                    api.close();
                }
            }
        });
    }

    @UsedByNative
    public static void exitFromVr(final Activity activity, final int requestCode, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DaydreamApi api = DaydreamApi.create(activity);
                if (api == null) {
                    Log.e(TAG, "DaydreamApi creation failed");
                } else {
                    try {
                        // Same pattern as startDaydreamIntent: a short-lived api on the main
                        // thread, closed after the call.
                        api.exitFromVr(activity, requestCode, intent);
                    } catch (ActivityNotFoundException exception) {
                        Log.e(TAG, "DaydreamUtil's activity not found.");
                    }
                    api.close();
                }
            }
        });
    }
}
