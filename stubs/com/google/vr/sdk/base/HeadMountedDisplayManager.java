// Stand-in for the GVR SDK's HeadMountedDisplayManager: gives the head-mounted display (the viewer)
// the app is used with.
package com.google.vr.sdk.base;

import android.content.Context;

public class HeadMountedDisplayManager {
    private final HeadMountedDisplay headMountedDisplay;

    /**
     * The context is ignored; the SDK's manager uses it to read the saved viewer profile.
     */
    public HeadMountedDisplayManager(Context context) {
        // No viewer is paired on this host, so the display holds a viewer that names no vendor or
        // model.
        this.headMountedDisplay = new HeadMountedDisplay(new GvrViewerParams("", ""));
    }

    public HeadMountedDisplay getHeadMountedDisplay() {
        return this.headMountedDisplay;
    }
}
