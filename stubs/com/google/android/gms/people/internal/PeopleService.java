// Stand-in for Play services' people service (IPeopleService) on the device: the owners are the
// device's Google accounts from the AccountManager; the device holds no owner images. It answers
// in this process, so the people client (iy) calls it directly once it is bound to it.
package com.google.android.gms.people.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzap;
import com.google.android.gms.internal.ir;
import com.google.android.gms.internal.it;
import com.google.android.gms.internal.iv;

public final class PeopleService extends Binder implements it {
  /** The interface name the people client asks the binder for. */
  public static final String DESCRIPTOR = "com.google.android.gms.people.internal.IPeopleService";
  /** Type of the device's Google accounts. */
  private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

  private final Context mContext;

  public PeopleService(Context context) {
    this.mContext = context.getApplicationContext();
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /**
   * Loads the owners: one row per Google account of the device (only the named one when an
   * account name is given), in the AccountManager's order. An account whose domain is not a
   * consumer Gmail domain is a Dasher (hosted domain) account of that domain.
   */
  @Override
  public void zza(ir callbacks, boolean firstFlag, boolean ownersOption, String accountName, String pageId, int number) throws RemoteException {
    DataHolder.Builder owners = DataHolder.builder(iv.COLUMNS);
    for (Account account : AccountManager.get(this.mContext).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
      if (accountName != null && !accountName.equals(account.name)) {
        continue;
      }
      Bundle row = new Bundle();
      row.putString(iv.ACCOUNT_NAME, account.name);
      row.putString(iv.DISPLAY_NAME, account.name);
      String domain = account.name.substring(account.name.indexOf('@') + 1).toLowerCase();
      if (account.name.indexOf('@') >= 0 && !domain.equals("gmail.com") && !domain.equals("googlemail.com")) {
        row.putInt(iv.IS_DASHER_ACCOUNT, 1);
        row.putString(iv.DASHER_DOMAIN, domain);
      }
      owners.addRow(row);
    }
    callbacks.zza(0, null, new DataHolder(owners, 0, null));
  }

  /** Loads an owner's image: the device holds none, so the reply carries no image. */
  @Override
  public zzap zza(ir callbacks, String accountName, String pageId, int firstNumber, int secondNumber) throws RemoteException {
    callbacks.zza(0, null, null, null);
    return null;
  }

  /** Loads a person's image: the device holds none, so the reply carries no image. */
  @Override
  public zzap zzb(ir callbacks, String accountName, String personId) throws RemoteException {
    callbacks.zza(0, null, null, null);
    return null;
  }
}
