/*
 * Exercises GMSChecker against Robolectric's package manager and notification manager. One test
 * expects check to refuse when Play services and this app both carry a zero-length signature. The
 * other follows the warning path: a notification is posted, an update dialog is shown, and its
 * skip button withdraws the notification.
 */
package com.google.android.apps.cyclops.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GMSCheckerTest {

  @Test
  public void checkRefusesPackagesSignedWithAZeroLengthCertificate() {
    Context context = RuntimeEnvironment.getApplication();
    // The same one-entry signature array is given to the Play services package and to this app's
    // own package.
    Signature[] zeroLength = {new Signature(new byte[0])};
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    playServices.signatures = zeroLength;
    // installPackage makes the package manager report this PackageInfo for the Play services
    // package name.
    shadowOf(context.getPackageManager()).installPackage(playServices);
    // The app's own package is already known to Robolectric, so its mutable info is edited in
    // place instead of installing it again.
    shadowOf(context.getPackageManager())
        .getInternalMutablePackageInfo(context.getPackageName()).signatures = zeroLength;

    assertFalse(new GMSChecker(context).check());
  }

  @Test
  public void checkAndWarnOffersUpdateAndSkipCancelsTheNotification() {
    // Play services is not installed here: availability code 1, which the user can resolve.
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    ShadowNotificationManager notifications =
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

    // With Play services absent, checkAndWarn returns false after posting notification 999 and
    // showing the dialog checked below.
    assertFalse(new GMSChecker(activity).checkAndWarn());

    assertNotNull(notifications.getNotification(999));
    // getLatestDialog returns the last dialog Robolectric saw created; the cast to the support
    // AlertDialog is what gives access to its buttons.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    AlertDialog updateDialog = (AlertDialog) dialog;
    assertEquals("Update", updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

    // Clicking the negative button and then idling the main looper lets any work the click posted
    // run before the notification is looked up again.
    updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(notifications.getNotification(999));
  }
}
