// Stand-in for Play services' GooglePlayServicesNotAvailableException: Play services is missing and
// the user cannot fix that; holds the availability error code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
  public final int errorCode;

  public GooglePlayServicesNotAvailableException(int errorCode) {
    this.errorCode = errorCode;
  }
}
