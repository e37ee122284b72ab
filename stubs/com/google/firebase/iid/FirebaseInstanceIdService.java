// Stand-in for Firebase's FirebaseInstanceIdService: asks the app's token service to fetch a new
// token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;

public final class FirebaseInstanceIdService {
  public static void zzbT(Context context) {
    context.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()));
  }
}
