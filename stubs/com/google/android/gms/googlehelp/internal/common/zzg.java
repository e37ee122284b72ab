// Stand-in for Play services' help API: starts the help screen named by the GoogleHelp intent from
// the calling activity, and reports whether it could be started.
package com.google.android.gms.googlehelp.internal.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.googlehelp.zza;

public final class zzg implements zza {
  @Override
  public final PendingResult<Status> zza(GoogleApiClient client, Activity activity, Intent intent, int requestCode) {
    try {
      // The client is not used here. The intent starts at once, connected or not, and the result
      // is already set. Play services runs the request through the connected client.
      activity.startActivityForResult(intent, requestCode);
      return TargetAppLoader.TargetAppPredicate.immediatePendingResult(Status.SUCCESS);
    } catch (ActivityNotFoundException e) {
      Log.w("GOOGLEHELP_GoogleHelpApi", "No activity handles the help intent", e);
      return TargetAppLoader.TargetAppPredicate.immediatePendingResult(Status.INTERNAL_ERROR);
    }
  }
}
