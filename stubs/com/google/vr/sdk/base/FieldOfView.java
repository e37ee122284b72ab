// Stand-in for the GVR SDK's FieldOfView (com.google.vr.sdk.base, not served): the angles, in
// degrees, from the centre of view to each edge.
package com.google.vr.sdk.base;

public class FieldOfView {
    private final float left;
    private final float right;
    private final float bottom;
    private final float top;

    public FieldOfView(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getTop() {
        return top;
    }
}
