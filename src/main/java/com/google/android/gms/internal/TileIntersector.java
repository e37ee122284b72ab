/*
 * Finds where a ray from the world origin through a given point meets the z = 1 plane of a tile's
 * model space. intersectPlane inverts the model matrix, maps both ends of the ray into model space
 * and solves for the point along the ray where z is 1. It writes that point's x and y for the
 * caller to check against a range.
 */
package com.google.android.gms.internal;

import android.opengl.Matrix;

import com.google.android.apps.cyclops.rendering.MatrixUtil;

/**
 * Reuses its scratch arrays, so one instance must not be used from two threads at once.
 */
public class TileIntersector<L> {
    public float[] tempMat = new float[16];
    public float[] tempVec0 = new float[4];
    public float[] tempVec1 = new float[4];
    public float[] tempVec2 = new float[4];
    public float[] tempVec3 = new float[4];

    // Intersects the ray from the origin through the point with the plane z = 1 in model space.
    public boolean intersectPlane(float[] point, float[] modelMatrix, float[] out) {
        float[] inverse = this.tempMat;
        Matrix.invertM(inverse, 0, modelMatrix, 0);
        float[] origin = this.tempVec0;
        float[] target = this.tempVec1;
        MatrixUtil.setVector(origin, 0.0f, 0.0f, 0.0f, 1.0f);
        MatrixUtil.setVector(target, point[0], point[1], point[2], 1.0f);
        float[] localOrigin = this.tempVec2;
        float[] localTarget = this.tempVec3;
        Matrix.multiplyMV(localOrigin, 0, inverse, 0, origin, 0);
        Matrix.multiplyMV(localTarget, 0, inverse, 0, target, 0);
        MatrixUtil.projectHomogeneous(localOrigin);
        MatrixUtil.projectHomogeneous(localTarget);
        float deltaZ = localTarget[2] - localOrigin[2];
        // No hit when the ray runs parallel to the plane or away from it in model z.
        if (deltaZ <= 0.0f) {
            return false;
        }
        // For example, an origin at z 0 and a target at z 4 give a factor of 1 / 4 = 0.25, so the
        // hit lies a quarter of the way from the origin to the target.
        float remainingZ = 1.0f - localOrigin[2];
        // Linear interpolation along the ray to where z reaches 1; only x and y are written to
        // out.
        out[0] = (localTarget[0] - localOrigin[0]) * (remainingZ / deltaZ) + localOrigin[0];
        out[1] = localOrigin[1] + ((remainingZ / deltaZ) * (localTarget[1] - localOrigin[1]));
        // The factor remainingZ / deltaZ is not limited to 0..1, so the hit can lie beyond the
        // point or behind the origin. Only the direction of travel in z is checked.
        return true;
    }
}
