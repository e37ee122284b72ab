package com.google.android.gms.people.accountswitcherview;

import com.google.android.gms.people.model.Owner;

import java.util.List;

public interface AccountOrderingHelper$AccountsOrderedListener {
  public abstract void onAccountsOrdered(List<Owner> owners);
}
