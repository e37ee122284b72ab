/*
 * Keeps the app's stored files and records in step each time the main screen resumes. runAll reads
 * the app's version code, then queues the sample panorama work and the download cleanup on
 * AsyncTask's serial executor, so they run one after another on a background thread in the order
 * queued. Two stored preferences decide which sample task runs: the first-run flag chooses the
 * install, otherwise a stored installed version that differs from the current version code chooses
 * the upgrade. Both sample tasks record the current version through Settings once their work
 * returns. The share-referrer install is called last, straight from the calling thread rather than
 * through the executor.
 */
package com.google.android.apps.cyclops;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.io.IOUtil;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.apps.cyclops.share.PreinstalledPanos;

import java.util.ArrayList;
import java.util.List;

/** The tasks run each time the main screen resumes. */
public final class StartupTasks {
  private static final Log.Tag TAG = new Log.Tag("StartupTasks");

  /**
   * Installs the sample panoramas on the first run, or upgrades them once the app version changed,
   * drops download rows whose files are gone, and installs a panorama shared through the install
   * referrer. The file and database work runs one task after the other off the main thread.
   */
  public static void runAll(Context context) {
    Settings settings = new Settings(context);
    // The flag and the version read from these preferences decide which sample task, if any, is
    // queued.
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(settings.context);
    int currentVersion;
    try {
      currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Package not found: " + e);
      // Without a version code nothing is queued, and the referrer install is skipped too.
      return;
    }
    // On the first run the flag defaults to true, so the install is chosen and the version check
    // below is skipped, even though installedVersion would read as 0.
    if (sharedPrefs.getBoolean("firstTime", true)) {
      AsyncTask.SERIAL_EXECUTOR.execute(new InstallSamplePanosTask(context, settings, currentVersion));
    } else if (sharedPrefs.getInt("installedVersion", 0) != currentVersion) {
      AsyncTask.SERIAL_EXECUTOR.execute(new UpgradeSamplePanosTask(context, settings, currentVersion));
    }
    // Queued after any sample task, so on the serial executor it starts only once that task has
    // finished.
    AsyncTask.SERIAL_EXECUTOR.execute(new RemoveDeletedDownloadsTask());
    PreinstalledPanos.maybeInstallPanoFromShareReferrer(context);
  }

  /**
   * Its fields are set once in the constructor and only read in run, which executes on the serial
   * executor's thread.
   */
  static final class InstallSamplePanosTask implements Runnable {
    private Context context;
    private Settings settings;
    private int currentVersion;

    /**
     * Holds what run needs to install the sample panoramas and record the version.
     */
    public InstallSamplePanosTask(Context context, Settings settings, int currentVersion) {
      this.context = context;
      this.settings = settings;
      this.currentVersion = currentVersion;
    }

    @Override
    public final void run() {
      PreinstalledPanos.installSamplePanos(context);
      // The version is stored only after the install returns, so a failed install leaves the stored
      // version unchanged.
      settings.setInstalledVersion(currentVersion);
    }
  }

  static final class UpgradeSamplePanosTask implements Runnable {
    private Context context;
    private Settings settings;
    private int currentVersion;

    /**
     * Holds what run needs to upgrade the sample panoramas and record the version.
     */
    public UpgradeSamplePanosTask(Context context, Settings settings, int currentVersion) {
      this.context = context;
      this.settings = settings;
      this.currentVersion = currentVersion;
    }

    @Override
    public final void run() {
      PreinstalledPanos.upgradeSamplePanos(context);
      // The version is stored only after the upgrade returns, so a failed upgrade leaves the stored
      // version unchanged.
      settings.setInstalledVersion(currentVersion);
    }
  }

  /**
   * Holds no state: it fetches the DownloadStore from InstanceMap when it runs.
   */
  static final class RemoveDeletedDownloadsTask implements Runnable {

    /** Removes download rows whose files under the downloads folder are gone from the media store. */
    @Override
    public final void run() {
      DownloadStore downloadStore = InstanceMap.<DownloadStore>get(DownloadStore.class);
      String pathPrefix = IOUtil.getDownloadsFolder().getPath();
      // Media store entries for files under the downloads folder; the join below reads their _data
      // column.
      Cursor mediaStoreCursor = downloadStore.queryMediastoreFilesInPath(pathPrefix);
      String[] selectionArgs = new String[1];
      // The LIKE pattern wraps the folder path in "%" on both sides, hence the extra two characters.
      StringBuilder pattern = new StringBuilder(String.valueOf(pathPrefix).length() + 2);
      pattern.append("%");
      pattern.append(pathPrefix);
      pattern.append("%");
      selectionArgs[0] = pattern.toString();
      // CursorJoiner requires both cursors sorted ascending on their join columns; the media store
      // query must match.
      Cursor downloadStoreCursor = downloadStore.query(null, "file_path like ? ", selectionArgs, "file_path ASC");
      // If either query fails, nothing is deleted.
      if (mediaStoreCursor != null && downloadStoreCursor != null) {
        // Each step of the join reports whether the current path is only in the media store
        // (LEFT), only in the download store (RIGHT), or in both.
        CursorJoiner joiner = new CursorJoiner(mediaStoreCursor, new String[] {"_data"}, downloadStoreCursor, new String[] {"file_path"});
        List<String> rowsToBeDeleted = new ArrayList<String>();
        for (CursorJoiner.Result result : joiner) {
          // Rows only in the download store have no media store file anymore.
          if (result == CursorJoiner.Result.RIGHT) {
            // Read while the joiner points at this row; the cursor moves on the next step.
            rowsToBeDeleted.add(downloadStoreCursor.getString(downloadStoreCursor.getColumnIndex("file_path")));
          }
        }
        mediaStoreCursor.close();
        downloadStoreCursor.close();
        // Deletes wait until both cursors are closed so the download store is not changed mid-join.
        for (String rowPath : rowsToBeDeleted) {
          downloadStore.delete(rowPath);
        }
        rowsToBeDeleted.size();
      }
    }
  }
}
