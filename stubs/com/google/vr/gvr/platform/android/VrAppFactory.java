// Stand-in for the GVR SDK's VrAppFactory (com.google.vr.gvr.platform.android, not served): makes
// the native VR app that a VrAppView runs, and hears before and after it is made.
package com.google.vr.gvr.platform.android;

public interface VrAppFactory {
  /** The native app's handle. */
  long createNativeVrApp();

  void onBeforeNativeVrAppInitialized();

  void onNativeVrAppInitialized();
}
