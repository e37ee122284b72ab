// Stand-in for Play services' account switcher drawer view: a plain view with the selected-account
// header, the rows of the other accounts with the manage and add entries, and the container of the
// app's navigation view, holding the client, listeners and settings the app gives it. A tap on a
// row, the manage entry or the add entry tells its listener.
package com.google.android.gms.people.accountswitcherview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.people.model.Owner;

import java.util.List;

public class AccountSwitcherView extends FrameLayout {
  public GoogleApiClient mClient;
  public final SelectedAccountNavigationView mSelectedAccountView;
  /** The rows of the other accounts, then the manage and add entries. */
  private final LinearLayout mAccountRows;
  public OwnersAvatarManager mAvatarManager;
  /** Whether the scrim is drawn over the top padding (behind the status bar). */
  public boolean mDrawScrimInPadding;
  public ScrimDrawable mScrimDrawable;
  /** The drawer whose window insets this view hears, if any. */
  public View mDrawerView;
  /** Holds the app's navigation view below the header. */
  public final FrameLayout mNavContainer;
  public View mNavView;
  public boolean mShowManageAccounts;
  public boolean mShowAddAccount;
  /** The list of the other accounts. */
  public final OwnersListAdapter mAccountsAdapter;
  public AccountSelectedListener mAccountSelectedListener;
  public ManageAccountsListener mManageAccountsListener;
  public AddAccountListener mAddAccountListener;

  public AccountSwitcherView(Context context) {
    this(context, null);
  }

  public AccountSwitcherView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    this.mSelectedAccountView = new SelectedAccountNavigationView(context);
    content.addView(this.mSelectedAccountView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.mAccountRows = new LinearLayout(context);
    this.mAccountRows.setOrientation(LinearLayout.VERTICAL);
    content.addView(this.mAccountRows);
    this.mNavContainer = new FrameLayout(context);
    content.addView(this.mNavContainer, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    addView(content, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.mAccountsAdapter = new OwnersListAdapter();
  }

  public static boolean isAtLeastVersion(int version) {
    return Build.VERSION.SDK_INT >= version;
  }

  /** The top inset (the status bar) is covered by the scrim. */
  public void applyTopInset(int inset) {
    if (this.mScrimDrawable != null) {
      this.mScrimDrawable.setInsetTop(inset);
    }
    invalidate();
  }

  /**
   * Shows the selected account in the header and the others in the list, followed by the manage
   * and add entries where the list shows them; nulls clear the accounts.
   */
  public void setAccounts(List<Owner> accounts, Owner selectedAccount) {
    this.mSelectedAccountView.setSelectedAccount(selectedAccount);
    this.mAccountsAdapter.setOwners(accounts);
    this.mAccountRows.removeAllViews();
    for (final Owner owner : this.mAccountsAdapter.mOwners) {
      addRow(owner.getAccountName(), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mAccountSelectedListener != null) {
            mAccountSelectedListener.onAccountSelected(owner);
          }
        }
      });
    }
    if (this.mAccountsAdapter.mShowManageAccounts) {
      addRow("Manage accounts", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mManageAccountsListener != null) {
            mManageAccountsListener.onManageAccounts();
          }
        }
      });
    }
    if (this.mAccountsAdapter.mShowAddAccount) {
      addRow("Add account", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mAddAccountListener != null) {
            mAddAccountListener.onAddAccount();
          }
        }
      });
    }
  }

  private void addRow(String text, View.OnClickListener listener) {
    TextView row = new TextView(getContext());
    row.setText(text);
    row.setOnClickListener(listener);
    this.mAccountRows.addView(row);
  }

  /** Applies the drawer's top window inset to this view. */
  public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      applyTopInset(insets.getSystemWindowInsetTop());
      return insets;
    }
  }

  /** Told when the user picks another account. */
  public interface AccountSelectedListener {
    void onAccountSelected(Owner owner);
  }

  /** Told when the user asks to manage the accounts. */
  public interface ManageAccountsListener {
    void onManageAccounts();
  }

  /** Told when the user asks to add an account. */
  public interface AddAccountListener {
    void onAddAccount();
  }
}
