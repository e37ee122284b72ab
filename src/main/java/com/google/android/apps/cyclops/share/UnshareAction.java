package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.android.apps.cyclops.gms.GMSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that encapsulate the logic of deleting shared links.
 */
public final class UnshareAction {

  public final Context context;
  /**
   * Taken from InstanceMap once, when this action is created.
   */
  public final GMSUtil gmsUtil = InstanceMap.get(GMSUtil.class);

  public UnshareAction(Context context) {
    this.context = context;
  }

  /**
   * Delete an item shared by this app.
   * @param items Items to delete
   * @param successCallback Callback to execute if the deletion was successful.
   */
  public void unshare(List<UploadStore.Entry> items, Runnable successCallback) {
    // Only the share key and account name are kept. The local file path is not needed to delete a
    // link.
    List<DeleteTask.Item> deleteTaskItems = new ArrayList<>();
    for (UploadStore.Entry item : items) {
      deleteTaskItems.add(new DeleteTask.Item(item.shareKey, item.accountName));
    }
    // UnshareAction -> UnshareOwnerCheckTask -> UnshareDeleteTask
    // UnshareOwnerCheckTask checks ownership of the requested accounts.
    new UnshareOwnerCheckTask(this, deleteTaskItems, successCallback).execute();
  }
}
