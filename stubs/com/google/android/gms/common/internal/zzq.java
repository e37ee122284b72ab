// Stand-in for Play services' ClientSettings: the account, scopes and per-API settings a client is
// built with.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class zzq {
  public final Account zzahU;
  /** Scopes every API of the client needs. */
  public final Set<Scope> zzaND;
  /** The required scopes plus those of every API's own settings. */
  public final Set<Scope> zzaUp;
  /** Per-API settings, keyed by API. */
  public final Map<Api<?>, zzr> zzaUq;
  /** Package name of the real client, or null for this app. */
  public final String zzaNH;

  /** Settings for the account alone, with no scopes and no per-API settings. */
  public zzq(Account account) {
    this.zzahU = account;
    this.zzaND = Collections.emptySet();
    this.zzaUp = Collections.emptySet();
    this.zzaUq = Collections.emptyMap();
    this.zzaNH = null;
  }
}
