// Stand-in for Play services' GoogleAuthUtil: account helpers; here only the account listing that
// AccountOrderingHelper calls, read from the device's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class GoogleAuthUtil {
  private GoogleAuthUtil() {
  }

  /** The device's accounts of the given type, in the order the AccountManager lists them. */
  public static Account[] getAccounts(Context context, String accountType)
      throws RemoteException, GooglePlayServicesRepairableException,
          GooglePlayServicesNotAvailableException {
    return AccountManager.get(context).getAccountsByType(accountType);
  }
}
