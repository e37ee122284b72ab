// Stand-in for Play services' GoogleApiAvailabilityLight: checks that a genuine, enabled and recent
// enough Play services app is installed, and gives the intent that lets the user fix it if not.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.common.internal.AppMetadataReader;

public class GoogleApiAvailabilityLight {
  static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  /**
   * 0 when Play services can be used; else 1 (not installed), 9 (not signed by Google),
   * 2 (older than the version this app declares in its manifest) or 3 (disabled).
   */
  public int isGooglePlayServicesAvailable(Context context) {
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, PackageManager.GET_SIGNATURES);
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
    if (!GoogleSignatureVerifier.getInstance(context).isPackageGoogleSigned(GOOGLE_PLAY_SERVICES_PACKAGE)) {
      return 9;
    }
    if (packageInfo.versionCode < AppMetadataReader.getGmsVersion(context)) {
      return 2;
    }
    return packageInfo.applicationInfo.enabled ? 0 : 3;
  }

  /** Errors the user can fix by installing, updating or enabling Play services. */
  public boolean isUserResolvableError(int errorCode) {
    return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
  }

  /** The intent that fixes the error: the store page to install or update, the app settings to enable. */
  public Intent getErrorResolutionIntent(Context context, int errorCode, String tag) {
    switch (errorCode) {
      case 1:
      case 2:
      case 9:
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)).setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      case 3:
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", GOOGLE_PLAY_SERVICES_PACKAGE, null));
      default:
        return null;
    }
  }

  public Intent getErrorResolutionIntent(int errorCode) {
    return getErrorResolutionIntent(null, errorCode, null);
  }

  public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
    Intent intent = getErrorResolutionIntent(context, errorCode, null);
    return intent == null ? null : PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
