// Stand-in for the GVR SDK's HeadMountedDisplay: the viewer in use, by its viewer parameters.
package com.google.vr.sdk.base;

public class HeadMountedDisplay {
    private final GvrViewerParams gvrViewerParams;

    public HeadMountedDisplay(GvrViewerParams gvrViewerParams) {
        this.gvrViewerParams = gvrViewerParams;
    }

    public GvrViewerParams getGvrViewerParams() {
        return this.gvrViewerParams;
    }
}
