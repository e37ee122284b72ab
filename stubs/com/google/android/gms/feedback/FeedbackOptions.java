// Stand-in for Play services' FeedbackOptions: what a feedback report is built from (the
// application error report, a screenshot, an extra bundle, file attachments and optional fields),
// set through chained static setters that each return the options they were given.
package com.google.android.gms.feedback;

import android.app.ApplicationErrorReport;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.apps.cyclops.share.TargetAppLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackOptions {
  /** Copied to GoogleHelp's field of the same type; nothing sets it here. */
  public TargetAppLoader.TargetAppPredicate mFeedbackPsd;

  private final ApplicationErrorReport applicationErrorReport;
  private Bitmap screenshot;
  private Bundle psdBundle;
  private List<FileTeleporter> fileTeleporters;
  private ThemeSettings themeSettings;
  private LogOptions logOptions;
  // Optional fields whose meaning the caller does not show: it passes null or false for each.
  private String zzaText;
  private Object zzbValue;
  private Object zzcValue;
  private Object zzaValue;
  private boolean zzaFlag;
  private boolean zzbFlag;

  public FeedbackOptions(ApplicationErrorReport applicationErrorReport) {
    this.applicationErrorReport = applicationErrorReport;
  }

  public ApplicationErrorReport getApplicationErrorReport() {
    return applicationErrorReport;
  }

  public Bitmap getScreenshot() {
    return screenshot;
  }

  public Bundle getPsdBundle() {
    return psdBundle;
  }

  public List<FileTeleporter> getFileTeleporters() {
    return fileTeleporters;
  }

  public static FeedbackOptions zza(FeedbackOptions options, Bitmap screenshot) {
    options.screenshot = screenshot;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, String value) {
    options.zzaText = value;
    return options;
  }

  public static FeedbackOptions zzb(FeedbackOptions options, Object value) {
    options.zzbValue = value;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, Bundle psdBundle) {
    options.psdBundle = psdBundle;
    return options;
  }

  public static FeedbackOptions zzc(FeedbackOptions options, Object value) {
    options.zzcValue = value;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, List<FileTeleporter> fileTeleporters) {
    options.fileTeleporters = fileTeleporters;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, boolean value) {
    options.zzaFlag = value;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, ThemeSettings themeSettings) {
    options.themeSettings = themeSettings;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, LogOptions logOptions) {
    options.logOptions = logOptions;
    return options;
  }

  public static FeedbackOptions zzb(FeedbackOptions options, boolean value) {
    options.zzbFlag = value;
    return options;
  }

  public static FeedbackOptions zza(FeedbackOptions options, Object value) {
    options.zzaValue = value;
    return options;
  }

  /** Collects the screenshot, file attachments and extra bundle that the options are built with. */
  public static class Builder {
    /**
     * Only these three fields are held here, with no setters and no build method. Play services'
     * FeedbackOptions.Builder sets the screenshot, bundles and attachments through chained setters
     * and makes the options with build().
     */
    public Bitmap zzblR;
    public final List<FileTeleporter> mFileTeleporters = new ArrayList<FileTeleporter>();
    public final Bundle mPsdBundle = new Bundle();
  }
}
