// Stand-in for the GVR SDK's HeadTransform (com.google.vr.sdk.base, not served): the head pose of
// a frame. This host has no head tracking, so the head view is the identity: the head looks
// straight ahead, down -z, with +y up.
package com.google.vr.sdk.base;

import android.opengl.Matrix;

public class HeadTransform {
    /** Turns world coordinates into head coordinates. */
    private final float[] headView = new float[16];

    public HeadTransform() {
        Matrix.setIdentityM(headView, 0);
    }

    /** Writes the direction the head looks in, in world coordinates. */
    public void getForwardVector(float[] forward, int offset) {
        // The head's -z axis: minus the third row of the head view.
        for (int i = 0; i < 3; i++) {
            // This always writes (0, 0, -1), because nothing here changes headView; the SDK
            // updates it from head tracking.
            forward[offset + i] = -headView[2 + 4 * i];
        }
    }

    /**
     * Writes pitch (up is positive), yaw (turning left is positive) and roll, in radians, of a head
     * turned by yaw about y, then pitched about x, then rolled about z.
     */
    public void getEulerAngles(float[] eulerAngles, int offset) {
        eulerAngles[offset] = (float) Math.asin(Math.max(-1.0, Math.min(1.0, -headView[6])));
        eulerAngles[offset + 1] = (float) Math.atan2(headView[2], headView[10]);
        eulerAngles[offset + 2] = (float) Math.atan2(headView[4], headView[5]);
    }
}
