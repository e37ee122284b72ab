/*
 * Opens the Play services help screen for this app. launchHelpIntent first runs the GMSChecker
 * check and, if it fails, only logs an error. Otherwise launchHelp builds a GoogleHelp object with
 * a fallback help page, a screenshot, the in-memory log attached as a text file, five extra
 * overflow menu items and the app's primary color. It puts that object in a help intent aimed at
 * the Play services package. If Play services is unavailable, the launcher's own handler gets the
 * status code instead, and each launchHelp call ends by logging a server event.
 */
package com.google.android.apps.cyclops.feedback;

import android.app.Activity;
import android.app.ApplicationErrorReport;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.gms.GMSChecker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.feedback.FeedbackOptions;
import com.google.android.gms.feedback.FileTeleporter;
import com.google.android.gms.feedback.LogOptions;
import com.google.android.gms.feedback.ThemeSettings;
import com.google.android.gms.googlehelp.GoogleHelp;
import com.google.android.gms.googlehelp.GoogleHelpLauncher;
import com.google.android.gms.googlehelp.zzc;
import com.google.android.gms.googlehelp.zze;
import com.google.android.gms.internal.ErrorReportBuilder;
import com.google.android.libraries.social.licenses.LicenseMenuActivity;
import com.google.vr.cyclops.R;

import java.io.File;

/**
 * Launches into the online help via the Help and Feedback api.
 */
public final class HelpLauncher {

  private static Log.Tag TAG = new Log.Tag(HelpLauncher.class.getSimpleName());

  /**
   * Used when the online help content cannot be shown; the other three pages back overflow menu
   * items.
   */
  private static final Uri HELP_CENTER_FALLBACK_URL = Uri.parse(
      "https://support.google.com/cardboard/topic/6333732");
  private static final Uri PRODUCT_SAFETY_URL = Uri.parse(
      "http://www.google.com/get/cardboard/product-safety/");
  private static final Uri PRIVACY_POLICY_URL = Uri.parse("http://www.google.com/policies/privacy/");
  private static final Uri TERMS_POLICY_URL = Uri.parse("http://www.google.com/policies/terms/");

  public static void launchHelpIntent(Activity activity) {
    GMSChecker gmsChecker = new GMSChecker(activity);
    // checkAndWarn is expected to report a failure to the user itself, so this path only logs and
    // stops.
    if (!gmsChecker.checkAndWarn()) {
      Log.e(TAG, "Failed to launch help, could not connect to GMS services");
      return;
    }
    launchHelp(activity);
  }

  /** Builds the help intent and launches it; runs once the Play services check has passed. */
  static void launchHelp(Activity activity) {
    Resources resources = activity.getResources();
    // The rate-app item opens this app's store listing, built from its package name.
    String appUri = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
    Uri rateAppUrl = Uri.parse(appUri);

    Intent termsPolicyIntent = new Intent(Intent.ACTION_VIEW, TERMS_POLICY_URL);
    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, PRIVACY_POLICY_URL);
    Intent productSafetyIntent = new Intent(Intent.ACTION_VIEW, PRODUCT_SAFETY_URL);
    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, rateAppUrl);
    // An explicit intent into this app, unlike the other menu items, which open web pages.
    Intent licensesIntent = new Intent(activity, LicenseMenuActivity.class);

    GoogleHelp googleHelp = new GoogleHelp("android_default");
    googleHelp.zzbAG = HELP_CENTER_FALLBACK_URL;
    FeedbackOptions.Builder builder = new FeedbackOptions.Builder();
    builder.zzblR = GoogleHelp.getScreenshot(activity);
    // The current in-memory log is formatted, turned into bytes with the platform default charset
    // and attached as logs.txt.
    builder.mFileTeleporters.add(new FileTeleporter(Log.logger.format().getBytes(), "text/plain", "logs.txt"));
    // Nested calls wrap a new ApplicationErrorReport and pass in the builder's screenshot, psd
    // bundle and file teleporters; every other argument is null or false.
    FeedbackOptions feedbackOptions = FeedbackOptions.zza(FeedbackOptions.zzb(FeedbackOptions.zza(FeedbackOptions.zza(FeedbackOptions.zza(FeedbackOptions.zza(FeedbackOptions.zzc(FeedbackOptions.zza(FeedbackOptions.zzb(FeedbackOptions.zza(FeedbackOptions.zza(new FeedbackOptions(new ApplicationErrorReport()),
        builder.zzblR), (String) null), null), builder.mPsdBundle), null), builder.mFileTeleporters), false),
        (ThemeSettings) null), (LogOptions) null), false), (Object) null);
    File errorDir = activity.getCacheDir();
    if (feedbackOptions != null) {
      googleHelp.mFeedbackPsd = feedbackOptions.mFeedbackPsd;
    }
    // The error report is built with the app's cache directory, and its launcher label is set only
    // once it exists.
    googleHelp.zzbAK = ErrorReportBuilder.build(feedbackOptions, errorDir);
    googleHelp.zzbAK.launcher = "GoogleHelp";
    // Items get ids 0 to 4 in the order they should appear: rate app, terms, privacy, product
    // safety, licenses.
    GoogleHelp configuredHelp = googleHelp.addAdditionalOverflowMenuItem(0, resources.getString(R.string.action_rate_app),
        rateAppIntent)
        .addAdditionalOverflowMenuItem(1, resources.getString(R.string.action_terms_policy),
            termsPolicyIntent)
        .addAdditionalOverflowMenuItem(2, resources.getString(R.string.action_privacy_policy),
            privacyPolicyIntent)
        .addAdditionalOverflowMenuItem(3, resources.getString(R.string.action_product_safety),
            productSafetyIntent)
        .addAdditionalOverflowMenuItem(4, resources.getString(R.string.action_opensource_licenses),
            licensesIntent);
    ThemeSettings themeSettings = new ThemeSettings();
    themeSettings.zzblV = 1;
    themeSettings.zzblW = activity.getResources().getColor(R.color.primary);
    configuredHelp.mThemeSettings = themeSettings;
    // The package is set, so only Play services can receive the help intent.
    Intent i = new Intent("com.google.android.gms.googlehelp.HELP")
        .setPackage("com.google.android.gms")
        .putExtra("EXTRA_GOOGLE_HELP", configuredHelp);
    GoogleHelpLauncher launcher = new GoogleHelpLauncher(activity);
    if ((!i.getAction().equals("com.google.android.gms.googlehelp.HELP")) ||
        (!i.hasExtra("EXTRA_GOOGLE_HELP"))) {
      throw new IllegalArgumentException(
          "The intent you are trying to launch is not GoogleHelp intent! This class only supports GoogleHelp intents.");
    }
    int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(launcher.mActivity);
    // A status of 0 means Play services is available; any other code goes to the launcher's
    // unavailable handler along with the intent.
    if (playServicesStatus == 0) {
      zze.zza(launcher.zzatO, new zzc(launcher, i));
    } else {
      launcher.handlePlayServicesUnavailable(playServicesStatus, i);
    }
    // Logged after either branch, so the event is recorded even when Play services could not show
    // help.
    ServerLogger.logEvent(activity, 1012);
  }
}
