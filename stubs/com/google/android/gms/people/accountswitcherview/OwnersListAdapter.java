// Stand-in for Play services' list of the other accounts in the account switcher: holds the owners
// and whether the manage and add rows are shown, with the helper that orders the owners if one is
// set.
package com.google.android.gms.people.accountswitcherview;

import com.google.android.gms.people.model.Owner;

import java.util.ArrayList;
import java.util.List;

public class OwnersListAdapter {
  public AccountOrderingHelper mAccountOrderingHelper;
  public final List<Owner> mOwners = new ArrayList<>();
  public boolean mShowManageAccounts;
  public boolean mShowAddAccount;

  /** Replaces the listed owners; null clears them. */
  public void setOwners(List<Owner> owners) {
    this.mOwners.clear();
    if (owners != null) {
      this.mOwners.addAll(owners);
    }
  }

  public void showManageAccounts(boolean show) {
    this.mShowManageAccounts = show;
  }

  public void showAddAccount(boolean show) {
    this.mShowAddAccount = show;
  }
}
