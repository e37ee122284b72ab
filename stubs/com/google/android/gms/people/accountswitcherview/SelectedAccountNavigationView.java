// Stand-in for Play services' selected-account header of the account switcher: a plain text view
// showing the selected account's name, with the recent accounts and the image loaders it is given.
package com.google.android.gms.people.accountswitcherview;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.model.Owner;

import java.util.ArrayList;
import java.util.List;

public class SelectedAccountNavigationView extends TextView {
  public GoogleApiClient mClient;
  public OwnersCoverPhotoManager mCoverLoader;
  public OwnersAvatarManager mAvatarLoader;
  /** The recently used other accounts, most recent first. */
  public final List<Owner> mRecents = new ArrayList<>();

  public SelectedAccountNavigationView(Context context) {
    super(context);
  }

  /** Shows the account's name, or nothing for null. */
  public void setSelectedAccount(Owner owner) {
    setText(owner == null ? null : owner.getAccountName());
  }

  /** Replaces the recent accounts with the given ones; nulls are left out. */
  public void setRecents(Owner first, Owner second) {
    this.mRecents.clear();
    if (first != null) {
      this.mRecents.add(first);
    }
    if (second != null) {
      this.mRecents.add(second);
    }
  }
}
