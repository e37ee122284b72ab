/*
 * Deletes shares on the remote sharing service in the background, one item at a time, and then
 * removes each item's local upload entry. A stub is built for each item's own account, so one list
 * may mix items from different accounts. The first I/O or gRPC status failure stops the loop and
 * yields false; items handled before it stay deleted.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.common.Log;
import com.google.android.apps.cyclops.database.UploadStore;
import com.google.cyclops.v1.nano.ShareProto;

import io.grpc.StatusRuntimeException;

import java.io.IOException;
import java.util.List;

/** Task for deleting item from remote Sharing Service. */
public class DeleteTask extends AsyncTask<Void, Void, Boolean> {

  /** An item to delete. */
  public static final class Item {
    public final String shareKey;
    public final String accountName;

    public Item(String shareKey, String accountName) {
      this.shareKey = shareKey;
      this.accountName = accountName;
    }
  }

  private static Log.Tag TAG = new Log.Tag("DeleteTask");

  private Context context;
  private List<Item> items;
  private SharingServiceFactory sharingServiceFactory;

  public DeleteTask(Context context, List<Item> items) {
    // The factory is looked up when the task is built, not when it runs.
    this.sharingServiceFactory = InstanceMap.get(SharingServiceFactory.class);
    this.context = context;
    this.items = items;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    return deleteShares();
  }

  /**
   * Deletes the shared items and their local upload entries.
   *
   * @return true if the shared items have been successfully deleted
   */
  private Boolean deleteShares() {
    try {
      for (Item item : items) {
        SharingService sharingService =
            sharingServiceFactory.createSharingServiceStub(context, item.accountName);
        ShareProto.DeleteShareRequest request = new ShareProto.DeleteShareRequest();
        request.shareKey = item.shareKey;
        sharingService.deleteShare(request);
        // The local entry is dropped only after the remote delete returned without throwing, so a
        // failed call leaves it in place.
        InstanceMap.get(UploadStore.class).deleteEntryWithShareKey(item.shareKey);
      }
    } catch (IOException e) {
      Log.e(TAG, "Failed to delete share: " + e);
      return false;
    } catch (StatusRuntimeException ex) {
      Log.e(TAG, "Failed to delete share: " + ex);
      return false;
    }
    return true;
  }
}
