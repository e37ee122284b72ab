// Stand-in for the GVR SDK's VrAppView (com.google.vr.gvr.platform.android, not served): the view
// that runs a native VR app inside a GvrLayout, following the activity's lifecycle.
package com.google.vr.gvr.platform.android;

import android.view.View;

import com.google.vr.ndk.base.GvrLayout;

public interface VrAppView {
  /** The surface the VR app draws on, for the GvrLayout to present. */
  View getVrAppSurfaceView();

  void startVrApp(VrAppFactory factory, GvrLayout gvrLayout);

  void onPause();

  void onResume();

  void onLowMemory();
}
