/*
 * Shares or saves a capture dataset, found from a panorama path through the DatasetFactory
 * registered in InstanceMap. Sharing runs as an AsyncTask: a toast on the UI thread, then a
 * background copy of the panorama into the dataset's internal folder and a zip of that folder,
 * then, back on the UI thread, a share chooser, but only if zipping succeeded. Saving moves the
 * internal folder into the public datasets directory unless the folder already lies under it.
 */
package com.google.android.apps.cyclops.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.vr.cyclops.R;

import java.io.File;
import java.io.IOException;

/** Debugging actions for a dataset. */
public final class DebugActions {

  public static final Log.Tag TAG = new Log.Tag("DebugActions");

  /** Shares a dataset. */
  public static void shareDataset(final Activity activity, String panoPath) {
    final Dataset dataset = InstanceMap.get(DatasetFactory.class).parseFromPanoPath(activity, panoPath);
    // Computed once on the calling thread and captured, so the background zip and the share intent
    // both use the same bundle file.
    final File bundlePath = dataset.getBundlePath(activity);
    new AsyncTask<Void, Void, Boolean>() {
      private Boolean bundleDataset() {
        try {
          // If the copy fails it is only logged; the zip below still runs on whatever the internal
          // folder already holds.
          IOUtil.copyFile(dataset.getPanoPath(), dataset.getPanoInternalPath());
        } catch (IOException e) {
          Log.e(TAG, e.getMessage());
        }
        try {
          IOUtil.zipDirectory(dataset.getInternalFolder(), ".*\\.zip",
              bundlePath.getPath());
        } catch (IOException e) {
          Log.e(TAG, e.getMessage());
          // A failed zip returns false, which makes onPostExecute skip the share intent.
          return false;
        }

        return true;
      }

      @Override
      protected void onPreExecute() {
        Toast.makeText(activity, R.string.compress_dataset, Toast.LENGTH_LONG).show();
      }

      @Override
      protected Boolean doInBackground(Void... params) {
        return bundleDataset();
      }

      @Override
      protected void onPostExecute(Boolean result) {
        if (result) {
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("application/octet-stream");
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, bundlePath.getName());
          // The authority must match a FileProvider declared for the app; getUriForFile throws
          // IllegalArgumentException for a file outside that provider's configured paths.
          shareIntent.putExtra(Intent.EXTRA_STREAM,
              FileProvider.getUriForFile(activity,
                  "com.google.vr.cyclops.fileprovider", bundlePath));
          activity.startActivity(Intent.createChooser(shareIntent, "Send Dataset"));
        }
      }
    }.execute();
  }

  /** Saves a dataset to the public dataset folder. */
  public static void saveDataset(Context context, String panoPath) {
    Dataset dataset = InstanceMap.get(DatasetFactory.class).parseFromPanoPath(context, panoPath);
    // A plain string prefix test on the absolute paths decides whether the folder is already in
    // the public directory.
    if (dataset.getInternalFolder().startsWith(
        IOUtil.getPublicDatasetsDir().getAbsolutePath())) {
      // Already saved.
      return;
    }
    IOUtil.move(
            new File(dataset.getInternalFolder()),
            IOUtil.getPublicDatasetsDir());
  }
}
