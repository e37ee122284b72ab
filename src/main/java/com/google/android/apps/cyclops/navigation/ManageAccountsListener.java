/*
 * Starts the system sync settings screen from the AccountSwitcher's activity when the switcher's
 * manage-accounts action fires.
 */
package com.google.android.apps.cyclops.navigation;

import android.content.Intent;

import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;

/**
 * Opens the system's account settings when the user asks to manage the accounts.
 */
final class ManageAccountsListener implements AccountSwitcherView.ManageAccountsListener {
  /**
   * Only its activity is used here, to start the settings screen.
   */
  private AccountSwitcher accountSwitcher;

  ManageAccountsListener(AccountSwitcher accountSwitcher) {
    this.accountSwitcher = accountSwitcher;
  }

  @Override
  public final void onManageAccounts() {
    this.accountSwitcher.activity.startActivity(new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS));
  }
}
