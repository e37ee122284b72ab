// Stand-in for the GVR SDK's Eye (com.google.vr.sdk.base, not served): the eye a frame is drawn for.
package com.google.vr.sdk.base;

public class Eye {
    /** Which eye. */
    public static class Type {
        public static final int MONOCULAR = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    private final int type;
    /** The head's view, as this host has no eye offsets: world to eye coordinates. */
    private final float[] eyeView = new float[16];
    /** As wide as the viewer lets an eye see (see GvrViewerParams.getLeftEyeMaxFov). */
    private final FieldOfView fov = new FieldOfView(40.0f, 40.0f, 40.0f, 40.0f);
    private final Viewport viewport = new Viewport();

    public Eye(int type) {
        this.type = type;
        // Nothing in this stub writes eyeView after this, so it stays the identity; in the SDK it
        // is refreshed each frame from the head pose and eye offset.
        android.opengl.Matrix.setIdentityM(eyeView, 0);
    }

    public int getType() {
        return type;
    }

    public float[] getEyeView() {
        return eyeView;
    }

    public FieldOfView getFov() {
        return fov;
    }

    public Viewport getViewport() {
        return viewport;
    }

    /** Returns the projection of the eye's field of view between the two planes. */
    public float[] getPerspective(float zNear, float zFar) {
        float[] perspective = new float[16];
        android.opengl.Matrix.frustumM(perspective, 0,
                -(float) Math.tan(Math.toRadians(fov.getLeft())) * zNear,
                (float) Math.tan(Math.toRadians(fov.getRight())) * zNear,
                -(float) Math.tan(Math.toRadians(fov.getBottom())) * zNear,
                (float) Math.tan(Math.toRadians(fov.getTop())) * zNear,
                zNear, zFar);
        return perspective;
    }
}
