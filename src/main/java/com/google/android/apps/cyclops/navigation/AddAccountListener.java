/*
 * Reacts to the switcher's add-account action by building the system add-account intent and
 * starting it from the AccountSwitcher's activity.
 */
package com.google.android.apps.cyclops.navigation;

import android.content.Intent;

import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;

/**
 * Opens the system's add-account screen for a Google account when the user asks to add one.
 */
final class AddAccountListener implements AccountSwitcherView.AddAccountListener {
  private AccountSwitcher accountSwitcher;

  AddAccountListener(AccountSwitcher accountSwitcher) {
    this.accountSwitcher = accountSwitcher;
  }

  @Override
  public final void onAddAccount() {
    Intent intent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);
    // The account types extra limits the screen to the "com.google" type, so only that kind of
    // account is offered.
    intent.putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"});
    this.accountSwitcher.activity.startActivity(intent);
  }
}
