// Stand-in for the GVR SDK's Distortion (com.google.vr.sdk.base, not served): the radial lens
// distortion of a viewer, as the coefficients of 1 + k0 r^2 + k1 r^4 + ... This host has no
// viewer lenses, so its distortion has no coefficients and leaves every radius as it is.
package com.google.vr.sdk.base;

public class Distortion {
    private final float[] coefficients;

    public Distortion() {
        this(new float[0]);
    }

    private Distortion(float[] coefficients) {
        this.coefficients = coefficients;
    }

    public float[] getCoefficients() {
        return coefficients.clone();
    }

    /** Returns the radius that this distortion moves to radius: without lenses, radius itself. */
    public float distortInverse(float radius) {
        return radius;
    }

    /**
     * Returns the distortion, with numCoefficients coefficients, that undoes this one up to
     * maxRadius: without lenses there is nothing to undo, so all of them are 0.
     */
    public Distortion getApproximateInverseDistortion(float maxRadius, int numCoefficients) {
        return new Distortion(new float[numCoefficients]);
    }
}
