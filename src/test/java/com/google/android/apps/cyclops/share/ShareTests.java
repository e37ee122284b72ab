/*
 * Set-up helpers for the share tests. One starts a ShareServer and stores its address in the
 * default preferences under SharingServiceFactoryImpl.SHARE_SERVER. The other makes AsyncTask
 * background work run to its end before execute returns.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.cyclops.server.ShareServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Set-up shared by the share tests. */
final class ShareTests {
  /** Starts the local share server and points the app's share client at it, as the setting does. */
  static ShareServer startServer(Context context) throws Exception {
    ShareServer server = new ShareServer();
    server.start();
    // commit writes synchronously, so the address is stored before the server is handed back.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(SharingServiceFactoryImpl.SHARE_SERVER, server.getAddress())
        .commit();
    return server;
  }

  /** Each AsyncTask runs its background part on its own thread, and execute() waits for it. */
  static void runTasksToTheirEnd() {
    ShadowPausedAsyncTask.overrideExecutor(runnable -> {
      Thread thread = new Thread(runnable);
      thread.start();
      try {
        // Joining blocks the calling thread until the work ends; an interrupt is rethrown
        // unchecked because the executor cannot throw checked exceptions.
        thread.join();
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    });
  }
}
