// Stand-in for Play services' help API entry: starts the help screen that a GoogleHelp intent asks
// for, from the given activity, once the client is connected.
package com.google.android.gms.googlehelp;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface zza {
  PendingResult<Status> zza(GoogleApiClient client, Activity activity, Intent intent, int requestCode);
}
