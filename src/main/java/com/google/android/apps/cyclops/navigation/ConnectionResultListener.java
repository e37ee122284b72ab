/*
 * Answers a ConnectionManager result by asking the People graph API, through the switcher's
 * client, to load owners; LoadOwnersCallback then stores them and refreshes the switcher.
 */
package com.google.android.apps.cyclops.navigation;

import com.google.android.apps.cyclops.gms.ConnectionManager;
import com.google.android.gms.people.Graph;
import com.google.android.gms.people.People;

/**
 * Loads the account owners once the connection attempt of the API client has finished.
 */
public final class ConnectionResultListener implements ConnectionManager.ConnectionManagerResult {
  private AccountSwitcher accountSwitcher;

  public ConnectionResultListener(AccountSwitcher as) {
    this.accountSwitcher = as;
  }

  @Override
  public final void onResult(boolean result) {
    // The load is requested whatever the value of result; a failed load is handled in
    // LoadOwnersCallback.
    AccountSwitcher accountSwitcher = this.accountSwitcher;
    Graph.LoadOwnersOptions options = new Graph.LoadOwnersOptions();
    options.zzcar = false;
    People.GraphApi.loadOwners(accountSwitcher.client, options).setResultCallback(new LoadOwnersCallback(accountSwitcher));
  }
}
