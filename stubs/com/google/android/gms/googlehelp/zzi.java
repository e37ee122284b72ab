// Stand-in for Play services' help request: zzg runs zzn() once the client is connected, and zzyk()
// when it cannot connect or the result is a failure.
package com.google.android.gms.googlehelp;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface zzi {
  PendingResult<Status> zzn();

  void zzyk();
}
