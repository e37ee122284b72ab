// Stand-in for Play services' per-API client settings: the scopes one API adds to a client.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class zzr {
  public final Set<Scope> zzaog;

  public zzr(Set<Scope> scopes) {
    this.zzaog = scopes;
  }
}
