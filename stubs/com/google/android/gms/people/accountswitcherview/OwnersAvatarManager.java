// Stand-in for Play services' loader of owner avatars for the account switcher: holds the context
// and the people client it would load them with.
package com.google.android.gms.people.accountswitcherview;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

public class OwnersAvatarManager {
  public final Context mContext;
  public final GoogleApiClient mClient;

  public OwnersAvatarManager(Context context, GoogleApiClient client) {
    this.mContext = context;
    this.mClient = client;
  }
}
