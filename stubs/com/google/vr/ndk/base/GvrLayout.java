// Stand-in for the GVR SDK's GvrLayout (com.google.vr.ndk.base, not served): the full-screen layout
// that shows a VR app's presentation view. This host has no VR compositor, so the view is shown as
// it is and async reprojection is not available.
package com.google.vr.ndk.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class GvrLayout extends FrameLayout {
  private View presentationView;

  public GvrLayout(Context context) {
    super(context);
  }

  public void setPresentationView(View presentationView) {
    if (this.presentationView != null) {
      removeView(this.presentationView);
    }
    this.presentationView = presentationView;
    addView(presentationView, 0);
  }

  /** Whether async reprojection was turned on: never, on this host. */
  public boolean setAsyncReprojectionEnabled(boolean enabled) {
    return false;
  }

  /**
   * Empty in this stub, unlike the GVR SDK's GvrLayout, which pauses and resumes its rendering and
   * head tracking here.
   */
  public void onPause() {}

  public void onResume() {}

  public void shutdown() {
    removeAllViews();
    this.presentationView = null;
  }
}
