/*
 * Receives the owners load result, stores the owners in the switcher on success, then refreshes
 * its current account.
 */
package com.google.android.apps.cyclops.navigation;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.people.Graph;

/**
 * Used to adapt an anonymous function to a GmsCore API.
 */
final class LoadOwnersCallback implements ResultCallback {
  private AccountSwitcher accountSwitcher;

  @Override
  public final void onResult(Result value) {
    Graph.LoadOwnersResult result = (Graph.LoadOwnersResult) value;
    AccountSwitcher accountSwitcher = this.accountSwitcher;
    // On failure allOwners keeps its earlier value, possibly null, and updateCurrent still runs on
    // it.
    if (result.getStatus().isSuccess()) {
      accountSwitcher.allOwners = result.getOwners();
    }

    accountSwitcher.updateCurrent();
  }

  LoadOwnersCallback(AccountSwitcher accountSwitcher) {
    this.accountSwitcher = accountSwitcher;
  }
}
