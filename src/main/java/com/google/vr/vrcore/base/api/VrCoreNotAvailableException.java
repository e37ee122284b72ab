package com.google.vr.vrcore.base.api;

/**
 * Exception thrown when VR Core is not available
 */
public final class VrCoreNotAvailableException extends Exception {

  /**
   * Constructs a new {@link VrCoreNotAvailableException} instance.
   * @param connectionResult A connection result value. This will be used to
   * generate a descriptive error message.
   */
  public VrCoreNotAvailableException(int connectionResult) {
    // Only the derived message is kept; the numeric result itself is not stored on the exception.
    super(VrCoreUtils.getConnectionResultString(connectionResult));
  }
}
