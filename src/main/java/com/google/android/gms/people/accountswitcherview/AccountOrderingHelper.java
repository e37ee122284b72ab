package com.google.android.gms.people.accountswitcherview;

import android.content.Context;

import com.google.android.gms.people.model.Owner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Orders owners to match device account order; results are only read back through the listener
 * callback.
 */
public final class AccountOrderingHelper {
  public AccountOrderingHelper$AccountsOrderedListener mAccountsOrderedListener;
  public Context mContext;
  public AccountOrderingHelper$GetAccountsTask mCurrentTask;
  public HashMap<String, List<Owner>> mOwnersMap;
  public List<Owner> mOrderedOwners;
  public List<Owner> mUnorderedOwners;

  public AccountOrderingHelper(Context context, AccountOrderingHelper$AccountsOrderedListener listener) {
    super();
    this.mContext = context;
    this.mOwnersMap = new HashMap<>();
    this.mOrderedOwners = new ArrayList<>();
    this.mUnorderedOwners = new ArrayList<>();
    this.mAccountsOrderedListener = listener;
  }

  /**
   * Empties all three collections but keeps the listener, context and current task, so the helper
   * can be reused.
   */
  public final void detach() {
    this.mOwnersMap.clear();
    this.mOrderedOwners.clear();
    this.mUnorderedOwners.clear();
  }
}
