/*
 * Deletes one or more photos given as content URIs and can remove their shared links first.
 * start() looks up upload entries for each URI's file path on a background thread, then builds a
 * confirmation dialog on the UI thread, adding an unshare checkbox only when entries were found.
 * Confirming either unshares and then deletes, or deletes straight away; both paths go through
 * invokeCallbackThenDelete, which runs the callback and then calls deletePhoto for each URI in the
 * background.
 */
package com.google.android.apps.cyclops.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.android.apps.cyclops.analytics.ServerLogger;
import com.google.android.apps.cyclops.common.Dataset;
import com.google.android.apps.cyclops.common.DatasetFactory;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.DownloadStore;
import com.google.android.apps.cyclops.database.PhotoStore;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.io.UriUtil;
import com.google.android.apps.cyclops.share.UnshareAction;
import com.google.vr.cyclops.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Handles deleting local files and removing shared links. */
public final class DeleteAction {
  private static Log.Tag TAG = new Log.Tag("DeleteAction");

  public final Activity activity;
  public final List<Uri> uris;
  /**
   * May be null; invokeCallbackThenDelete checks it before running it.
   */
  private Runnable callback;
  /**
   * Filled on the background thread in start() and read later on the UI thread by the dialog and
   * its OK handler.
   */
  public final ArrayList<UploadStore.Entry> uploadsToUnshare = new ArrayList<>();
  /**
   * Starts true, so the checkbox is shown ticked; the checkbox listener keeps this field in step
   * with the user's choice.
   */
  public boolean alsoUnshare = true;

  /**
   * Creates a DeleteAction that runs the specified callback right before deleting.
   */
  public DeleteAction(Activity activity, List<Uri> uris, Runnable callback) {
    this.activity = activity;
    this.uris = uris;
    this.callback = callback;
  }

  public DeleteAction(Activity activity, Uri uri, Runnable callback) {
    // Wraps the single URI in an immutable one-element list, so uris.size() is 1 and the dialog
    // uses the singular titles.
    this(activity, Collections.singletonList(uri), callback);
  }

  /** Starts the action, which shows a confirmation dialog with options. */
  public final void start() {
    AsyncTask.execute(new Runnable() {
      @Override public void run() {
        UploadStore uploadStore = InstanceMap.get(UploadStore.class);
        for (Uri uri : uris) {
          String uriPath = UriUtil.getUriPath(activity.getContentResolver(), uri);
          // A URI whose path cannot be resolved is only skipped for the unshare lookup; it is
          // still passed to deletePhoto later.
          if (TextUtils.isEmpty(uriPath)) {
            continue;
          }

          for (UploadStore.Entry uploadEntry : uploadStore.getEntriesWithFilePath(uriPath)) {
            uploadsToUnshare.add(uploadEntry);
          }
        }
        // Dialogs must be built and shown on the UI thread, so the lookup results are handed over
        // here.
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, R.style.AlertDialogStyle)
                .setTitle(uris.size() == 1 ? R.string.delete_photo_title
                    : R.string.delete_photos_title);

            if (!uploadsToUnshare.isEmpty()) {
              // Need to unshare.
              CharSequence[] items = new CharSequence[] {
                  activity.getText(uris.size() == 1 ? R.string.remove_photo_from_shared_links
                      : R.string.remove_photos_from_shared_links)
              };
              boolean[] checkedItems = new boolean[] { alsoUnshare };
              DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener =
                  new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                  alsoUnshare = isChecked;
                }
              };
              builder.setMultiChoiceItems(items, checkedItems, onCheckboxClickListener);
            }

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                  // Unsharing needs both the ticked box and at least one entry; otherwise deletion
                  // starts at once.
                  if (alsoUnshare && !uploadsToUnshare.isEmpty()) {
                    // Deletion is passed as the completion runnable, so it runs only when
                    // UnshareAction invokes it.
                    new UnshareAction(activity).unshare(uploadsToUnshare, new Runnable() {
                      @Override
                      public void run() {
                        // Once the shared links are unshared, we can go ahead and
                        // delete the photo.
                        invokeCallbackThenDelete();
                      }
                    });
                  } else {
                    invokeCallbackThenDelete();
                  }
                }
              })
            .setNegativeButton(android.R.string.cancel, null /* do nothing */)
            .show();
          }
        });
      }
    });
  }

  /** Deletes a photo. */
  public static void deletePhoto(Context context, Uri uri) {
    ContentResolver resolver = context.getContentResolver();
    String uriPath = UriUtil.getUriPath(resolver, uri);
    // Only a null path stops here; nothing after this point is deleted for such a URI.
    if (uriPath == null) {
      Log.e(TAG, "No photo deleted; URI path was null");
      return;
    }

    // First remove the internal folder of the dataset, then the photo itself.
    Dataset dataset = InstanceMap.get(DatasetFactory.class).parseFromPanoPath(context, uriPath);
    // Each step logs its failure and carries on, so the stores are still cleaned even if a file
    // could not be removed.
    if (!dataset.delete()) {
      Log.e(TAG, "Could not delete internal folder for " + uriPath);
    }

    if (!UriUtil.deleteUri(context, uri)) {
      Log.e(TAG, "Could not delete " + uri);
    }

    // And delete from the download database.
    DownloadStore downloadStore = InstanceMap.get(DownloadStore.class);
    downloadStore.delete(uriPath);

    // And finally from the photo store.
    String selection = String.format("%s = ?", "data");
    String[] selectionArgs = new String[] { uriPath };
    PhotoStore photoStore = InstanceMap.get(PhotoStore.class);
    photoStore.delete(selection, selectionArgs);

    ServerLogger.logEvent(context, 1003);
  }

  /** Invoke the callback given to constructor, then delete. */
  void invokeCallbackThenDelete() {
    // Runs synchronously on the calling thread, before any deletion has started.
    if (callback != null) {
      callback.run();
    }
    // Delete the photos in the background.
    AsyncTask.execute(new Runnable() {
      @Override public void run() {
        // Photos are deleted one after another on a single background task.
        for (Uri uri : uris) {
          deletePhoto(activity, uri);
        }
      }
    });
  }
}
