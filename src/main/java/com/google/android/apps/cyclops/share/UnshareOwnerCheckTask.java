/*
 * Second step of unsharing. Loads the device's account owners off the UI thread, then on the UI
 * thread refuses the whole request if any item belongs to an account not found. Otherwise it shows
 * a progress dialog and starts UnshareDeleteTask with the same items and callback.
 */
package com.google.android.apps.cyclops.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.android.gms.people.model.Owner;
import com.google.vr.cyclops.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class UnshareOwnerCheckTask
  extends AsyncTask<Void, Void, Set<String /*accountName*/>> {

  private UnshareAction unshareAction;
  private List<DeleteTask.Item> itemsToDelete;

  private Runnable successCallback;

  UnshareOwnerCheckTask(
      UnshareAction unshareAction, List<DeleteTask.Item> itemsToDelete, Runnable successCallback) {
    super();
    this.unshareAction = unshareAction;
    this.itemsToDelete = itemsToDelete;
    this.successCallback = successCallback;
  }

  @Override
  protected Set<String> doInBackground(Void... params) {
    // If the owners cannot be loaded, the set stays empty, so every item fails the check and
    // nothing is deleted.
    Set<String> ownerNames = new HashSet<>();
    List<Owner> owners = GMSUtil.loadOwners(unshareAction.context);
    if (owners == null) {
      Log.e(GMSUtil.TAG, "Could not load owners");
    } else {
      for (Owner owner : owners) {
        ownerNames.add(owner.getAccountName());
      }
    }
    return ownerNames;
  }

  @Override
  public void onPostExecute(Set<String> ownerNames) {
    // Refuse to delete links of accounts that are not on this device.
    for (DeleteTask.Item item : itemsToDelete) {
      // Checking stops at the first unknown account: one alert names it, and no item is deleted,
      // not even the ones that match. An empty item list passes straight through to deletion.
      if (ownerNames.contains(item.accountName)) {
        continue;
      }
      CharSequence message = TextUtils.expandTemplate(
          unshareAction.context.getText(
              R.string.remove_photos_from_shared_links_failed_reason_account),
          item.accountName);
      new AlertDialog.Builder(unshareAction.context, R.style.AlertDialogStyle)
          .setTitle(R.string.remove_photos_from_shared_links_failed)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, null)
          .show();
      return;
    }
    // Indeterminate dialog, handed to UnshareDeleteTask, which dismisses it when deletion ends.
    ProgressDialog progress = ProgressDialog.show(unshareAction.context,
        unshareAction.context.getText(R.string.removing_photos_from_shared_links), null, true);
    new UnshareDeleteTask(
        unshareAction, unshareAction.context, itemsToDelete, progress, successCallback).execute();
  }
}
