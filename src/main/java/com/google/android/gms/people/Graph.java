package com.google.android.gms.people;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.internal.ls;

public class Graph {
  public PendingResult<Graph$LoadOwnersResult> loadOwners(GoogleApiClient client, Graph$LoadOwnersOptions options) {
    // A null options argument falls back to the shared default instance instead of failing.
    if(options == null) {
      options = Graph$LoadOwnersOptions.zzcaq;
    }
    return client.zzd(new ls(client, options));
  }
}
