package com.google.android.gms.common.api;

import com.google.android.gms.internal.RegistrationEntry;
import com.google.android.gms.internal.RegistrationHost;

/** Ties an entry to the host it was registered with, so it can be removed again. **/
public class PendingResult$Registration {
  public RegistrationHost mBoundServiceId;
  public RegistrationEntry registration;

  public PendingResult$Registration(RegistrationHost host, RegistrationEntry entry) {
    this.mBoundServiceId = host;
    this.registration = entry;
  }

  public void unregister() {
    this.mBoundServiceId.registrations.remove(this.registration);
  }
}
