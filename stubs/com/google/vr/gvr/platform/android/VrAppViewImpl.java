// Stand-in for the GVR SDK's VrAppViewImpl (com.google.vr.gvr.platform.android, not served): runs a
// native VR app on a surface view. The app is made once, when started; this host has no GVR
// renderer, so the surface is shown while the activity is resumed and nothing is drawn on it.
package com.google.vr.gvr.platform.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.google.vr.ndk.base.GvrLayout;

public class VrAppViewImpl implements VrAppView {
  private final SurfaceView surfaceView;
  private long nativeVrApp;

  public VrAppViewImpl(Context context) {
    this.surfaceView = new SurfaceView(context);
  }

  @Override
  public View getVrAppSurfaceView() {
    return this.surfaceView;
  }

  @Override
  public void startVrApp(VrAppFactory factory, GvrLayout gvrLayout) {
    if (this.nativeVrApp != 0) {
      throw new IllegalStateException("VR app already started");
    }
    factory.onBeforeNativeVrAppInitialized();
    this.nativeVrApp = factory.createNativeVrApp();
    factory.onNativeVrAppInitialized();
  }

  @Override
  public void onPause() {
    this.surfaceView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onResume() {
    this.surfaceView.setVisibility(View.VISIBLE);
  }

  /** Nothing is cached here to give back. */
  @Override
  public void onLowMemory() {}
}
