// Stand-in for Play services' GoogleAuthUtil: account helpers; here the account listing that
// AccountOrderingHelper calls and the token that SharingServiceFactoryImpl asks for, both from the
// device's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class GoogleAuthUtil {
  private GoogleAuthUtil() {
  }

  /** The device's accounts of the given type, in the order the AccountManager lists them. */
  public static Account[] getAccounts(Context context, String accountType)
      throws RemoteException, GooglePlayServicesRepairableException,
          GooglePlayServicesNotAvailableException {
    return AccountManager.get(context).getAccountsByType(accountType);
  }

  /**
   * The auth token for the scope, as the device's AccountManager gives it for the Google account of
   * that name (null when it has none).
   */
  public static String getToken(Context context, String accountName, String scope)
      throws IOException, OperationCanceledException, AuthenticatorException {
    // A missing token gives null in this stub, unlike Play services' getToken, which throws a
    // GoogleAuthException instead of returning null.
    return AccountManager.get(context)
        .blockingGetAuthToken(new Account(accountName, "com.google"), scope, true);
  }
}
