/*
 * Forwards the owner picked in the switcher view to AccountSwitcher. The account name is written
 * into that object's field first and only then is updateCurrent called, so the call sees the new
 * choice.
 */
package com.google.android.apps.cyclops.navigation;

import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;
import com.google.android.gms.people.model.Owner;

/**
 * Makes the account the user picks in the drawer the current one.
 */
final class AccountSelectedListener implements AccountSwitcherView.AccountSelectedListener {
  private AccountSwitcher accountSwitcher;

  AccountSelectedListener(AccountSwitcher accountSwitcher) {
    this.accountSwitcher = accountSwitcher;
  }

  /** updateCurrent prefers the remembered name, so the picked owner is shown and stored. */
  @Override
  public final void onAccountSelected(Owner owner) {
    this.accountSwitcher.currentAccountName = owner.getAccountName();
    this.accountSwitcher.updateCurrent();
  }
}
