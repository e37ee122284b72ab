/*
 * Wires a People API client into an AccountSwitcherView in a navigation drawer and keeps the shown
 * current account in step with the loaded owners. The constructor builds the client and
 * ConnectionManager only when GMSChecker passes. It then sets up the view's loaders, insets,
 * scrim, navigation content and listeners, and seeds currentAccountName from Settings. Once owners
 * land in allOwners, updateCurrent uses parseOwners to pick the current owner and the rest, shows
 * both and passes the choice to GMSUtil; disconnect clears the view, drops the connection and
 * releases the owner buffer.
 */
package com.google.android.apps.cyclops.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.gms.ConnectionManager;
import com.google.android.apps.cyclops.gms.GMSChecker;
import com.google.android.apps.cyclops.gms.GMSUtil;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.People;
import com.google.android.gms.people.accountswitcherview.AccountSwitcherView;
import com.google.android.gms.people.accountswitcherview.OwnersAvatarManager;
import com.google.android.gms.people.accountswitcherview.OwnersCoverPhotoManager;
import com.google.android.gms.people.accountswitcherview.OwnersListAdapter;
import com.google.android.gms.people.accountswitcherview.ScrimDrawable;
import com.google.android.gms.people.accountswitcherview.SelectedAccountNavigationView;
import com.google.android.gms.people.model.Owner;
import com.google.android.gms.people.model.OwnerBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles switching the account shown in the navigation drawer.
 */
public final class AccountSwitcher {
  public final Activity activity;
  public final Settings settings;
  public final GoogleApiClient client;
  public final ConnectionManager connectionManager;
  /**
   * Set by LoadOwnersCallback on a successful load, and released and nulled by disconnect; null
   * means no owners are known.
   */
  public OwnerBuffer allOwners;
  /**
   * Seeded from Settings, then replaced after each updateCurrent by the chosen owner's name, or
   * null when there is none.
   */
  public String currentAccountName;
  private GMSUtil gmsUtil = InstanceMap.get(GMSUtil.class);
  private AccountSwitcherView accountSwitcher;

  public AccountSwitcher(Activity activity, AccountSwitcherView accountSwitcher, DrawerLayout drawer) {
    GoogleApiClient client;
    ConnectionManager connectionManager;
    this.activity = activity;
    this.accountSwitcher = accountSwitcher;
    this.settings = new Settings(activity);
    // When the check fails, client and connectionManager both stay null, so the loaders below are
    // skipped.
    if (new GMSChecker(activity).checkAndWarn()) {
      People.PeopleOptions1p build = new People.PeopleOptions1p.Builder().setClientApplicationId(520).build();
      client = new GoogleApiClient.Builder(activity).addApi(People.API_1P, build).build();
    } else {
      client = null;
    }
    this.client = client;
    if (this.client == null) {
      connectionManager = null;
    } else {
      connectionManager = new ConnectionManager(this.client);
    }
    this.connectionManager = connectionManager;
    // The switcher and its selected-account view get the same client, and the avatar manager built
    // here is shared with the selected-account view so both use one avatar loader.
    if (this.client != null) {
      accountSwitcher = this.accountSwitcher;
      accountSwitcher.mClient = this.client;
      SelectedAccountNavigationView selectedAccountView = accountSwitcher.mSelectedAccountView;
      selectedAccountView.mClient = accountSwitcher.mClient;
      if (selectedAccountView.mClient != null) {
        selectedAccountView.mCoverLoader = new OwnersCoverPhotoManager(selectedAccountView.getContext(), selectedAccountView.mClient);
      }
      accountSwitcher = this.accountSwitcher;
      accountSwitcher.mAvatarManager = new OwnersAvatarManager(accountSwitcher.getContext(), accountSwitcher.mClient);
      accountSwitcher = this.accountSwitcher;
      accountSwitcher.mSelectedAccountView.mAvatarLoader = accountSwitcher.mAvatarManager;
    }

    NavigationView navigationView = new NavigationView(activity, drawer);
    AccountSwitcherView switcherView = this.accountSwitcher;
    // With the scrim drawn in padding, any top padding already on the view is applied as a top
    // inset at once.
    switcherView.mDrawScrimInPadding = true;
    int status = switcherView.getPaddingTop();
    if (switcherView.mDrawScrimInPadding && status > 0) {
      switcherView.applyTopInset(status);
    }

    switcherView = this.accountSwitcher;
    if (AccountSwitcherView.isAtLeastVersion(21)) {
      ScrimDrawable sd;
      boolean isDrawerFitsSystemWindows = ViewCompat.getFitsSystemWindows(drawer);
      // mDrawScrimInPadding was just set true, so on version 21 and later a new ScrimDrawable
      // always becomes the foreground.
      if (isDrawerFitsSystemWindows || switcherView.mDrawScrimInPadding) {
        switcherView.setForegroundGravity(55);
        switcherView.mScrimDrawable = new ScrimDrawable();
        sd = switcherView.mScrimDrawable;
        switcherView.setForeground(sd);
      }
      // A drawer attached earlier that fits system windows has its insets listener removed and is
      // dropped before the new drawer is considered.
      if (switcherView.mDrawerView != null) {
        View prevDrawerView = switcherView.mDrawerView;
        if (ViewCompat.getFitsSystemWindows(prevDrawerView)) {
          switcherView.mDrawerView.setOnApplyWindowInsetsListener(null);
          switcherView.mDrawerView = null;
        }
      }
      // Insets reach the switcher through a listener on the drawer only when the drawer itself
      // fits system windows.
      if (isDrawerFitsSystemWindows && drawer != null) {
        switcherView.mDrawerView = drawer;
        switcherView.mDrawerView.setOnApplyWindowInsetsListener(switcherView.new WindowInsetsListener());
      }

    }

    switcherView = this.accountSwitcher;
    if (switcherView.mNavContainer.getChildCount() > 0) {
      switcherView.mNavContainer.removeAllViews();
    }
    switcherView.mNavContainer.addView(navigationView);
    switcherView.mNavView = navigationView;
    switcherView.mNavContainer.setClipToPadding(false);
    if (switcherView.mNavView != null && AccountSwitcherView.isAtLeastVersion(21)) {
      switcherView.mNavView.setNestedScrollingEnabled(false);
      switcherView.mNavContainer.setNestedScrollingEnabled(false);
      switcherView.setNestedScrollingEnabled(false);
    }

    switcherView = this.accountSwitcher;
    // Each flag is kept on the view and is also applied to the adapter when one already exists.
    switcherView.mShowManageAccounts = true;
    if (switcherView.mAccountsAdapter != null) {
      switcherView.mAccountsAdapter.showManageAccounts(true);
    }

    switcherView = this.accountSwitcher;
    switcherView.mShowAddAccount = true;
    if (switcherView.mAccountsAdapter != null) {
      switcherView.mAccountsAdapter.showAddAccount(true);
    }

    // No accounts are shown until owners are loaded and updateCurrent runs.
    this.accountSwitcher.setAccounts(null, null);
    if (AccountSwitcherView.isAtLeastVersion(21)) {
      // Top padding equal to the status bar height, or 0 when none is found, keeps the content
      // below the status bar.
      this.accountSwitcher.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
    }

    this.currentAccountName = this.settings.accountName();
    this.accountSwitcher.mAccountSelectedListener = new AccountSelectedListener(this);
    this.accountSwitcher.mManageAccountsListener = new ManageAccountsListener(this);
    this.accountSwitcher.mAddAccountListener = new AddAccountListener(this);
  }

  public final void disconnect() {
    AccountSwitcherView accountSwitcherView = this.accountSwitcher;
    // The view is cleared before the buffer is released below, so it holds no owners from a
    // released buffer.
    accountSwitcherView.setAccounts(null, null);
    accountSwitcherView = this.accountSwitcher;
    if (accountSwitcherView.mAccountsAdapter != null) {
      OwnersListAdapter ownersListAdapter = accountSwitcherView.mAccountsAdapter;
      if (ownersListAdapter.mAccountOrderingHelper != null) {
        ownersListAdapter.mAccountOrderingHelper.detach();
      }
    }

    if (this.connectionManager != null) {
      ConnectionManager connectionManager = this.connectionManager;
      if (connectionManager.apiClient.isConnected() || connectionManager.apiClient.isConnecting()) {
        connectionManager.apiClient.disconnect();
      }
    }

    // With allOwners null, a later parseOwners returns null until a new load stores owners.
    if (this.allOwners != null) {
      this.allOwners.release();
      this.allOwners = null;
    }
  }

  /**
   * With no owners it clears the name, the view and the GMSUtil account; otherwise it shows the
   * chosen owner above the others.
   */
  public final void updateCurrent() {
    List<Owner> otherOwners = new ArrayList<>();
    Owner currentAccount = parseOwners(otherOwners);
    if (currentAccount == null) {
      this.currentAccountName = null;
      this.accountSwitcher.setAccounts(null, null);
      GMSUtil.setAccount(this.activity, null);
      return;
    }

    this.currentAccountName = currentAccount.getAccountName();
    this.accountSwitcher.setAccounts(otherOwners, currentAccount);
    if (otherOwners.size() > 0 && this.accountSwitcher.mSelectedAccountView.mRecents.size() == 0) {
      this.accountSwitcher.mSelectedAccountView.setRecents(otherOwners.get(0), null);
    }

    GMSUtil.setAccount(this.activity, currentAccount);
  }

  /**
   * Tries, in order, the first owner named currentAccountName, then the first whose
   * isDasherAccount() is 1, then the owner at index 0. Example: owners a, b (isDasherAccount 1)
   * and c with saved name c give c and others [a, b]; with no name match they give b and others
   * [a, c]. A null or empty buffer returns null with otherOwners empty.
   */
  private final Owner parseOwners(List<Owner> otherOwners) {
    otherOwners.clear();
    if (this.allOwners == null || this.allOwners.getCount() <= 0) {
      return null;
    }
    Owner currentAccount = null;

    // Once currentAccount is set it is carried through the rest of the loop, so the first matching
    // owner is kept; a null currentAccountName matches no owner.
    for (Owner owner : this.allOwners) {
      if (currentAccount != null || !owner.getAccountName().equals(this.currentAccountName)) {
        owner = currentAccount;
      }
      currentAccount = owner;
    }

    if (currentAccount == null) {
      for (Owner owner2 : this.allOwners) {
        if (owner2.isDasherAccount() == 1) {
          currentAccount = owner2;
          break;
        }
      }
    }

    if (currentAccount == null) {
      currentAccount = this.allOwners.get(0);
    }

    if (currentAccount != null) {
      // Every owner sharing the chosen account name is left out of otherOwners.
      for (Owner owner3 : this.allOwners) {
        // The buffer hands out a new view on each get, so the chosen owner is told by its name.
        if (!owner3.getAccountName().equals(currentAccount.getAccountName())) {
          otherOwners.add(owner3);
        }
      }
    }

    return currentAccount;
  }

  /** The height of the status bar in pixels, or 0 where the system names none. */
  private static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
