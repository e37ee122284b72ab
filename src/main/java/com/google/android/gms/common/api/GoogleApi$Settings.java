package com.google.android.gms.common.api;

import android.accounts.Account;
import android.os.Looper;

import com.google.android.gms.internal.Marker;

/** Optional Settings for accessing Google Services. **/
public final class GoogleApi$Settings {
  public final Marker statusExceptionMapper;
  public final Account account;
  public final Looper looper;

  static {
    new SettingsBuilder().build();
  }

  GoogleApi$Settings(Marker statusExceptionMapper, Account account, Looper looper) {
    this.statusExceptionMapper = statusExceptionMapper;
    this.account = account;
    this.looper = looper;
  }
}
