// Stand-in for the GVR SDK's Viewport (com.google.vr.sdk.base, not served): the rectangle of the
// view, in pixels, that an eye is drawn into.
package com.google.vr.sdk.base;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
