// Stand-in for VR Core's VrCoreUtils: describes why VR Core could not be reached.
package com.google.vr.vrcore.base.api;

public final class VrCoreUtils {
  /** A message for the connection result; 0 is success. */
  public static String getConnectionResultString(int connectionResult) {
    return connectionResult == 0 ? "VR Core is available" : "VR Core is not available (connection result " + connectionResult + ")";
  }
}
