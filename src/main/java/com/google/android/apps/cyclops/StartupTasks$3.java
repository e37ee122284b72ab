package com.google.android.apps.cyclops;

import android.database.Cursor;
import android.database.CursorJoiner;
import android.support.v7.widget.ActionMenuView;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.DownloadStore;

import java.util.ArrayList;
import java.util.List;

public final class StartupTasks$3 implements Runnable {

  /** Removes download rows whose files under the downloads folder are gone from the media store. */
  @Override
  public final void run() {
    DownloadStore downloadStore = InstanceMap.<DownloadStore>get(DownloadStore.class);
    String pathPrefix = ActionMenuView.ActionMenuPresenterCallback.getDownloadsFolder().getPath();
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
