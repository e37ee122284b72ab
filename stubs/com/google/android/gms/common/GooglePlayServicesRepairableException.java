// Stand-in for Play services' GooglePlayServicesRepairableException: Play services is not usable
// but the user can fix it with the intent it holds.
package com.google.android.gms.common;

import android.content.Intent;

public final class GooglePlayServicesRepairableException extends Exception {
  public final int connectionStatusCode;
  public final Intent intent;

  public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
    super(message);
    this.connectionStatusCode = connectionStatusCode;
    this.intent = intent;
  }
}
