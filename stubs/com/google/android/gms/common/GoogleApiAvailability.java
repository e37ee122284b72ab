// Stand-in for Play services' GoogleApiAvailability: the availability check plus the dialogs that
// let the user fix a missing, old or disabled Play services app.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ProgressBar;

import com.google.android.gms.common.internal.zzw;
import com.google.android.gms.internal.zzbci;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
  public static final GoogleApiAvailability zzaMK = new GoogleApiAvailability();

  /** A dialog that explains the error; its button runs the resolution. Null for success. */
  public static Dialog zza(Activity activity, int errorCode, zzw onClickListener, DialogInterface.OnCancelListener cancelListener) {
    if (errorCode == 0) {
      return null;
    }
    String message;
    String button;
    switch (errorCode) {
      case 1:
        // The messages and button labels here are fixed English text, while the library takes
        // localized strings from its resources.
        message = "This app needs Google Play services, which is not installed.";
        button = "Install";
        break;
      case 2:
        message = "This app needs a newer version of Google Play services.";
        button = "Update";
        break;
      case 3:
        message = "This app needs Google Play services, which is disabled.";
        button = "Enable";
        break;
      default:
        message = "Google Play services is not available (error " + errorCode + ").";
        button = "OK";
        break;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setOnCancelListener(cancelListener);
    if (onClickListener != null) {
      builder.setPositiveButton(button, onClickListener);
    }
    return builder.create();
  }

  /** Shows the dialog; cancelling it reaches the listener. */
  public static void zza(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener cancelListener) {
    // The tag is ignored and the dialog is shown directly, while the library wraps the dialog in a
    // dialog fragment and shows it under that tag.
    dialog.setOnCancelListener(cancelListener);
    dialog.show();
  }

  /** Shows and returns a dialog that waits while Play services is being updated. */
  public static Dialog zza(Activity activity, DialogInterface.OnCancelListener cancelListener) {
    ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
    progressBar.setIndeterminate(true);
    AlertDialog dialog = new AlertDialog.Builder(activity).setView(progressBar).setMessage("Updating Google Play services...").setOnCancelListener(cancelListener).create();
    dialog.show();
    return dialog;
  }

  /** Calls the callback once, when the Play services package has been installed or replaced. */
  public static void zza(Context context, final zzbci callback) {
    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addDataScheme("package");
    final Context applicationContext = context.getApplicationContext();
    applicationContext.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        if (intent.getData() != null && GOOGLE_PLAY_SERVICES_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
          applicationContext.unregisterReceiver(this);
          callback.zzrd();
        }
      }
    }, filter);
  }
}
