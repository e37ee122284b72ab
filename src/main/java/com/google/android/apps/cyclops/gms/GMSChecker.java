/*
 * Checks that Google Play services can be used and tells the user when they cannot. check tests
 * the availability code, where zero is the only success, and then the package's signature.
 * checkAndWarn runs check and, for user-resolvable errors, posts a notification under id 999; from
 * an Activity it also shows a dialog whose buttons open the resolution intent or cancel that
 * notification. A later check that finds services available cancels the notification too, so the
 * warning goes away once the problem is resolved.
 */
package com.google.android.apps.cyclops.gms;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.vr.cyclops.R;

/**
 * Helper to check that Google Play services are available and that this app is signed for use
 * with them.
 */
public final class GMSChecker {
    public static final Log.Tag TAG = new Log.Tag("GMSChecker");

    private NotificationManager notifyManager;
    public final Context context;
    /**
     * The dialog is dismissed before the resolution activity is started, so if no activity handles
     * the intent it is already closed and the failure is only logged.
     */
    private DialogInterface.OnClickListener redirectToPlayStoreForUpdate = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            try {
                Intent errorResolutionIntent = apiAvailability.getErrorResolutionIntent(2);
                dialog.dismiss();
                context.startActivity(errorResolutionIntent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Redirect to Google Play Store failed, unable to update Play Services");
            }
        }
    };
    /**
     * The skip button removes the notification posted alongside the dialog.
     */
    private DialogInterface.OnClickListener clearNotificationClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelNotification();
        }
    };

    private GoogleSignatureVerifier signatureVerifier;
    public final GoogleApiAvailability apiAvailability;

    public GMSChecker(Context context) {
        this.context = context;
        apiAvailability = GoogleApiAvailability.zzaMK;
        signatureVerifier = GoogleSignatureVerifier.getInstance(context);
        notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final boolean check() {
        if (isGooglePlayServicesAvailable() != 0) {
            Log.e(TAG, "GMS is not available");
            return false;
        }

        // Availability is confirmed at this point, so an earlier warning is stale; it is cleared
        // even if the signature test below then fails.
        cancelNotification();

        context.getPackageManager();
        String packageName = context.getPackageName();
        boolean isSignatureValid = signatureVerifier.isPackageGoogleSigned(packageName);
        if (!isSignatureValid) {
            Log.e(TAG, "APK is not signed properly for GMS");
            return false;
        }

        return true;
    }

    public final boolean checkAndWarn() {
        if (check()) {
            return true;
        }

        // an issue is found, warn the user and redirect to Google Play Store
        boolean shouldOfferUpdate = apiAvailability.isUserResolvableError(isGooglePlayServicesAvailable());
        // Only errors the availability API marks user-resolvable get a notification and dialog;
        // either way the method returns false.
        if (shouldOfferUpdate) {
            PendingIntent redirectToPlayStoreIntent =
                    apiAvailability.getErrorResolutionPendingIntent(context, 2, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.quantum_ic_cardboard_camera_white_24)
                    .setContentTitle(context.getText(R.string.error_gms_update_dialog_title));
            builder.setColor(context.getResources().getColor(R.color.accent));
            builder = builder.setContentText(context.getText(R.string.error_gms_update_dialog_content));
            // Without a PendingIntent the notification is still posted, just with no tap action.
            if (redirectToPlayStoreIntent != null) {
                builder.setContentIntent(redirectToPlayStoreIntent);
            }
            // cancelNotification uses the same id, and posting again under it replaces an earlier
            // warning instead of adding another.
            notifyManager.notify(999, builder.build());

            // The dialog is built only when context is an Activity, since an AlertDialog needs an
            // activity window; other contexts get only the notification.
            if (context instanceof Activity) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.error_gms_update_dialog_title)
                        .setMessage(R.string.error_gms_update_dialog_content)
                        .setPositiveButton(R.string.action_update, redirectToPlayStoreForUpdate)
                        .setNegativeButton(R.string.action_skip, clearNotificationClickListener)
                        .create();
                dialog.show();
            }
        }
        return false;
    }

    final void cancelNotification() {
        notifyManager.cancel(999);
    }

    private int isGooglePlayServicesAvailable() {
        try {
            return apiAvailability.isGooglePlayServicesAvailable(context);
        } catch (Exception e) {
            Log.e(TAG, "Exception when checking play service availability", e);
            // Any exception becomes a nonzero code, so check reports services as unavailable
            // instead of throwing.
            return 9;
        }
    }
}
