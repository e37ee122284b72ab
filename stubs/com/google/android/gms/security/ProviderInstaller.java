// Stand-in for Play services' ProviderInstaller: updates the security provider from Play services.
// It checks that Play services can be used and throws as Play services does when it cannot; the
// host has no Play services provider to install, so where the check passes the platform's own
// providers stay in place.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class ProviderInstaller {
  public static void installIfNeeded(Context context)
      throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    GoogleApiAvailabilityLight availability = new GoogleApiAvailabilityLight();
    int errorCode = availability.isGooglePlayServicesAvailable(context);
    if (errorCode == 0) {
      return;
    }
    if (availability.isUserResolvableError(errorCode)) {
      throw new GooglePlayServicesRepairableException(errorCode, "Google Play Services not available",
          availability.getErrorResolutionIntent(context, errorCode, "e"));
    }
    throw new GooglePlayServicesNotAvailableException(errorCode);
  }
}
