package com.google.android.gms.common.api;

/** Generic Exception for Apis. **/
public final class ApiException extends Exception {
  public ApiException(Status status) {
    super(status.statusMessage);
  }

}
