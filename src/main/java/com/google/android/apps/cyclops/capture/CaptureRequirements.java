/*
 * Holds one static, settable CaptureRequirements instance, null until assigned.
 */
package com.google.android.apps.cyclops.capture;

public final class CaptureRequirements {
  public static CaptureRequirements instance = null;
}
