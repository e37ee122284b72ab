// Stand-in for Play services' loader of owner cover photos for the account switcher header: holds
// the context and the people client it would load them with.
package com.google.android.gms.people.accountswitcherview;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

public class OwnersCoverPhotoManager {
  public final Context mContext;
  public final GoogleApiClient mClient;

  public OwnersCoverPhotoManager(Context context, GoogleApiClient client) {
    this.mContext = context;
    this.mClient = client;
  }
}
