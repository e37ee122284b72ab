/*
 * Installs the bundled sample panoramas from the "demo" asset folder into the sample photo
 * directory and registers each copy in the PhotoStore, after removing any copy in the legacy
 * sample directory through DeleteAction. upgradeSamplePanos and installSamplePanos both use
 * deleteSample and installSample per asset name. maybeInstallPanoFromShareReferrer reads a stored
 * install referrer, resets it and may start a SharedPhotoDownload for the share key it carries.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.gallery.DeleteAction;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.settings.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PreinstalledPanos {

  private static Log.Tag TAG;

  static {
    TAG = new Log.Tag("PreinstalledPanos");
  }

  /**
   * Only migrates: an asset name is reinstalled only when a file of that name already exists in
   * the legacy directory, so with no legacy copies nothing happens.
   */
  public static void upgradeSamplePanos(Context context) {
    String[] demoPanosName = IOUtil.listAssets(context, "demo");
    File photoLegacyDir = IOUtil.getSamplePhotosDir(context);
    File demoLegacyDir = IOUtil.getSamplePhotosLegacyDir();
    String[] array;
    for (int length = (array = demoPanosName).length, i = 0; i < length; ++i) {
      String panoName = array[i];
      File demoLegacyPano = new File(demoLegacyDir, panoName);
      if (demoLegacyPano.exists()) {
        deleteSample(context, demoLegacyDir, panoName);
        installSample(context, photoLegacyDir, panoName);
      }
    }
  }

  /**
   * Unlike upgradeSamplePanos, calls deleteSample for every asset name whether or not the legacy
   * file exists; installSample skips names already present, so repeated calls do not overwrite
   * installed samples.
   */
  public static void installSamplePanos(Context context) {
    String[] demoPanosName = IOUtil.listAssets(context, "demo");
    File photoLegacyDir = IOUtil.getSamplePhotosDir(context);
    File demoLegacyDir = IOUtil.getSamplePhotosLegacyDir();
    String[] array;
    for (int length = (array = demoPanosName).length, i = 0; i < length; ++i) {
      String panoName = array[i];
      deleteSample(context, demoLegacyDir, panoName);
      installSample(context, photoLegacyDir, panoName);
    }
  }

  public static void maybeInstallPanoFromShareReferrer(Context context) {
    Settings settings = new Settings(context);
    // A missing key yields the null default, which TextUtils.isEmpty treats the same as an empty
    // string, so nothing runs.
    String installReferrer = PreferenceManager.getDefaultSharedPreferences(settings.context).getString("installReferrer", null);
    if (!TextUtils.isEmpty(installReferrer)) {
      // The setting is reset before parsing, so this runs even when the referrer later fails to
      // parse or has an outdated version.
      settings.setInstallReferrer(null);
      // The raw referrer becomes the encoded query of a "referral" path URI so
      // DownloadIntentUri.parse can read its parameters; encodedQuery keeps its existing escaping
      // unchanged.
      DownloadIntentUri shareDownloadIntent = DownloadIntentUri.parse(new Uri.Builder().path("referral").encodedQuery(installReferrer).build());
      // A null parse result or a non-current version skips the download.
      if (shareDownloadIntent != null && shareDownloadIntent.isCurrentVersion()) {
        new SharedPhotoDownload(context, shareDownloadIntent.shareKey).execute(new Void[0]);
      }
    }
  }

  private static void deleteSample(Context context, File dir, String filename) {
    Uri uri = Uri.fromFile(new File(dir, filename));
    DeleteAction.deletePhoto(context, uri);
  }

  /**
   * No-op when the target file already exists; otherwise copies asset "demo/<filename>" into it
   * and records the path with its modification time.
   */
  private static void installSample(Context context, File photoLimboDir, String filename) {
    File photo = new File(photoLimboDir, filename);
    if (!photo.exists()) {
      FileOutputStream outputStream;
      try {
        // The output file is opened before the asset, so if it cannot be created the method
        // returns before any asset is opened.
        outputStream = new FileOutputStream(photo);
      }
      catch (IOException e) {
        Log.e(TAG, e.getMessage());
        return;
      }
      InputStream assetStream;
      try {
        assetStream = context.getAssets().open("demo/".concat(String.valueOf(filename)));
      }
      catch (IOException e) {
        Log.e(TAG, e.getMessage());
        // The already opened output stream is closed before returning.
        try {
          outputStream.close();
        }
        catch (IOException e2) {
          Log.e(TAG, e2.getMessage());
        }
        return;
      }
      try {
        // A copy failure is only logged; the streams are still closed and the photo is still
        // inserted in the store.
        IOUtil.copyStream(assetStream, outputStream);
      }
      catch (IOException e) {
        Log.e(TAG, e.getMessage());
      }
      try {
        assetStream.close();
        outputStream.close();
      }
      catch (IOException e) {
        Log.e(TAG, e.getMessage());
      }
      // The photo store keeps timestamps in seconds.
      long lastModified = photo.lastModified() / 1000L;
      // Integer division truncates, e.g. 12345 ms gives 12.
      InstanceMap.<PhotoStore>get(PhotoStore.class).insert(photo.getPath(), lastModified);
    }
  }
}
