/*
 * Reorders people owners to follow the order of the "com.google" accounts on the device. A
 * GetAccountsTask bound to a helper fetches those accounts on a background thread. When it
 * finishes, it groups the helper's valid unordered owners by account name in mOwnersMap and
 * rebuilds mOrderedOwners in device-account order. The three collections are state shared between
 * the helper and the task, and detach empties them. Each finished task passes mOrderedOwners to
 * the listener, if one is set.
 */
package com.google.android.gms.people.accountswitcherview;

import android.content.Context;

import com.google.android.gms.people.model.Owner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.accounts.Account;
import android.text.TextUtils;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class AccountOrderingHelper {
  public AccountOrderingHelper.AccountsOrderedListener mAccountsOrderedListener;
  public Context mContext;
  public AccountOrderingHelper.GetAccountsTask mCurrentTask;
  /**
   * Maps each account name to the owners that carry it; the task rebuilds it on every run.
   */
  public HashMap<String, List<Owner>> mOwnersMap;
  /**
   * Output list handed to the listener; its contents stay until the next successful ordering or
   * detach.
   */
  public List<Owner> mOrderedOwners;
  public List<Owner> mUnorderedOwners;

  /** An owner can be ordered when it names its account, since owners are grouped by account. */
  static boolean isOwnerValid(Owner owner) {
    return owner != null && !TextUtils.isEmpty(owner.getAccountName());
  }

  /**
   * All three collections start empty and non-null, so the task can clear and fill them without
   * creating them.
   */
  public AccountOrderingHelper(Context context, AccountOrderingHelper.AccountsOrderedListener listener) {
    super();
    this.mContext = context;
    this.mOwnersMap = new HashMap<>();
    this.mOrderedOwners = new ArrayList<>();
    this.mUnorderedOwners = new ArrayList<>();
    this.mAccountsOrderedListener = listener;
  }

  /**
   * Empties the shared collections but keeps the context and listener, so the helper can be reused
   * by a later task.
   */
  public final void detach() {
    this.mOwnersMap.clear();
    this.mOrderedOwners.clear();
    this.mUnorderedOwners.clear();
  }

  public interface AccountsOrderedListener {
    public abstract void onAccountsOrdered(List<Owner> owners);
  }

  final static class GetAccountsTask extends AsyncTask<Void, Void, Account[]> {
    private AccountOrderingHelper helper;

    @Override
    protected final Account[] doInBackground(Void... params) {
      Account[] accounts = null;
      if (isCancelled()) return accounts;
      try {
        Account[] result = GoogleAuthUtil.getAccounts(this.helper.mContext, "com.google");
        return result;
      }
      catch (RemoteException remoteException) {
        Log.e("AccountOrderingHelper", "Failed to get accounts", remoteException);
        return accounts;
      }
      catch (GooglePlayServicesRepairableException googlePlayServicesRepairableException) {
        Log.e("AccountOrderingHelper", "Failed to get accounts", googlePlayServicesRepairableException);
        return accounts;
      }
      catch (GooglePlayServicesNotAvailableException googlePlayServicesNotAvailableException) {
        Log.e("AccountOrderingHelper", "Failed to get accounts", googlePlayServicesNotAvailableException);
      }
      return accounts;
    }

    @Override
    protected final void onPostExecute(Account[] accounts) {
      boolean hasUnorderedOwners;
      // Owners are processed only when the unordered list is non-null and non-empty; otherwise the
      // helper is detached.
      if (this.helper.mUnorderedOwners != null) {
        boolean isEmpty = this.helper.mUnorderedOwners.isEmpty();
        hasUnorderedOwners = false;
        if (!isEmpty) {
          hasUnorderedOwners = true;
        }
      } else {
        hasUnorderedOwners = false;
      }
      if (hasUnorderedOwners) {
        AccountOrderingHelper accountOrderingHelper = this.helper;
        List<Owner> unorderedOwners = this.helper.mUnorderedOwners;
        // Group the valid owners by account name.
        accountOrderingHelper.mOwnersMap.clear();
        if (unorderedOwners != null) {
          for (Owner owner : unorderedOwners) {
            // Owners that are null or have an empty account name are dropped and never reach the
            // ordered list.
            if (!isOwnerValid(owner)) {
              continue;
            }
            // The existing list for the account is reused when present, so owners sharing an
            // account keep their input order within the group.
            List<Owner> ownersForAccount = !accountOrderingHelper.mOwnersMap.containsKey(owner.getAccountName()) ? new ArrayList<Owner>() : accountOrderingHelper.mOwnersMap.get(owner.getAccountName());
            ownersForAccount.add(owner);
            accountOrderingHelper.mOwnersMap.put(owner.getAccountName(), ownersForAccount);
          }
        }
        // If no owner was valid, the helper is cleared and the listener below receives an empty
        // list.
        if (this.helper.mOwnersMap.isEmpty()) {
          this.helper.detach();
        } else if (accounts != null && accounts.length > 0) {
          // Order the owners the same way as the device accounts.
          accountOrderingHelper.mOrderedOwners.clear();
          // Example: owners A1 (account "a"), B1 ("b"), A2 ("a") with device accounts [b, a] yield
          // [B1, A1, A2]. Owners whose account is not on the device are left out.
          for (Account account : accounts) {
            List<Owner> owners;
            if ((owners = this.helper.mOwnersMap.get(account.name)) == null) continue;
            accountOrderingHelper.mOrderedOwners.addAll(owners);
          }
        }
      } else {
        this.helper.detach();
      }
      // The listener is called after every outcome, including the detach paths, where it gets the
      // cleared list.
      if (this.helper.mAccountsOrderedListener != null) {
        this.helper.mAccountsOrderedListener.onAccountsOrdered(this.helper.mOrderedOwners);
      }
    }

    GetAccountsTask(AccountOrderingHelper accountOrderingHelper) {
      super();
      this.helper = accountOrderingHelper;
    }
  }
}
