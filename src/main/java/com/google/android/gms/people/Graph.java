/*
 * Starts a request to load owners through a GoogleApiClient and returns its pending result. When
 * the caller passes no options, a shared default options instance is used instead.
 */
package com.google.android.gms.people;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.internal.ls;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.people.model.OwnerBuffer;

public class Graph {
  public PendingResult<Graph.LoadOwnersResult> loadOwners(GoogleApiClient client, Graph.LoadOwnersOptions options) {
    // A null argument is swapped for the shared default, so ls never receives null options.
    if(options == null) {
      options = Graph.LoadOwnersOptions.zzcaq;
    }
    return client.zzd(new ls(client, options));
  }

  public final static class LoadOwnersOptions {

    private int zzcai = 0;
    /**
     * Shared default that every null-options call reuses, so mutating its public zzcar changes
     * later default loads.
     */
    public static final Graph.LoadOwnersOptions zzcaq = new Graph.LoadOwnersOptions();

    public boolean zzcar;
  }

  /**
   * Results are Releasable, so holders can free the returned OwnerBuffer through release().
   */
  public interface LoadOwnersResult extends Releasable, Result {
    public abstract OwnerBuffer getOwners();
  }
}
