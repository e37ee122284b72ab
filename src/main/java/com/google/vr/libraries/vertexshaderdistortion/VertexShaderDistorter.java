/*
 * Bends vertices in the vertex shader using an inverse of the viewer's lens distortion. init
 * caches uniform locations from a program linked with getVertexShaderSource. setUniforms is called
 * per eye with that program in use, and uploads either neutral values or a fitted 12-coefficient
 * polynomial. The fit and its radius are reused until different viewer parameters arrive.
 */
package com.google.vr.libraries.vertexshaderdistortion;

import android.opengl.GLES20;

import com.google.common.base.Preconditions;
import com.google.vr.sdk.base.Distortion;
import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.FieldOfView;
import com.google.vr.sdk.base.GvrViewerParams;

public final class VertexShaderDistorter implements VertexDistorter {
    /**
     * Fitted inverse polynomial reused across calls; null until the first eye with a non-zero type
     * arrives.
     */
    private Distortion inverseDistortion;
    /**
     * Tangent-space radius of the left eye's widest corner, not an angle in degrees.
     */
    private float maxFov;
    private int distortionEnabledUniform;
    private int distortionCoefficientsUniform;
    private int distortionMaxFovSquaredUniform;
    private int distortionFovOffsetUniform;
    private int distortionFovScaleUniform;
    /**
     * The parameters the cache was built from, compared with equals to decide whether to refit.
     */
    private GvrViewerParams previousGvrViewerParams;

    /**
     * Looks up the names declared in the shader source. GL returns -1 for a name the program
     * lacks, and uniform writes to -1 are ignored. Must run before setUniforms.
     */
    public void init(int programId) {
        this.distortionEnabledUniform = GLES20.glGetUniformLocation(programId, "uDistortionEnabled");
        this.distortionCoefficientsUniform = GLES20.glGetUniformLocation(programId, "uDistortionCoefficients");
        this.distortionMaxFovSquaredUniform = GLES20.glGetUniformLocation(programId, "uDistortionMaxFovSquared");
        this.distortionFovOffsetUniform = GLES20.glGetUniformLocation(programId, "uDistortionFovOffset");
        this.distortionFovScaleUniform = GLES20.glGetUniformLocation(programId, "uDistortionFovScale");
    }

    public void setUniforms(GvrViewerParams viewerParams, Eye eye) {
        Preconditions.checkNotNull(viewerParams);
        Preconditions.checkNotNull(eye);
        if (eye.getType() == 0) {
            // Eye type 0 renders without distortion.
            GLES20.glUniform1i(this.distortionEnabledUniform, 0);
            // Every uniform is rewritten, not just the enable flag, so nothing carries over from
            // the previous eye; zero coefficients alone would already give a factor of 1.
            float[] zeroCoefficients = new float[12];
            GLES20.glUniform1fv(this.distortionCoefficientsUniform, 12, zeroCoefficients, 0);
            GLES20.glUniform1f(this.distortionMaxFovSquaredUniform, 0.0F);
            GLES20.glUniform2f(this.distortionFovScaleUniform, 1.0F, 1.0F);
            GLES20.glUniform2f(this.distortionFovOffsetUniform, 0.5F, 0.5F);
        } else {
            Preconditions.checkNotNull(viewerParams);
            // Recompute the inverse distortion only when the viewer parameters change.
            if (!viewerParams.equals(this.previousGvrViewerParams)) {
                this.previousGvrViewerParams = viewerParams;
                Distortion distortion = viewerParams.getDistortion();
                FieldOfView leftViewerParamsFov = viewerParams.getLeftEyeMaxFov();
                // Combines the larger horizontal and vertical half-angles into a corner radius in
                // tangent space; 50 and 45 degrees give hypot(1.192, 1.0) ≈ 1.556.
                float tanMaxFov = (float) Math.hypot(Math.tan(Math.toRadians((double) Math.max(leftViewerParamsFov.getLeft(), leftViewerParamsFov.getRight()))), Math.tan(Math.toRadians((double) Math.max(leftViewerParamsFov.getBottom(), leftViewerParamsFov.getTop()))));
                this.maxFov = tanMaxFov;
                float inverseMaxFov = distortion.distortInverse(tanMaxFov);
                // The fit covers radii up to the inverse-distorted corner. Its 12 coefficients
                // must match uDistortionCoefficients[12] and the count passed to glUniform1fv.
                this.inverseDistortion = distortion.getApproximateInverseDistortion(inverseMaxFov, 12);
            }

            GLES20.glUniform1i(this.distortionEnabledUniform, 1);
            float[] distortionCoefficients = this.inverseDistortion.getCoefficients();
            GLES20.glUniform1fv(this.distortionCoefficientsUniform, 12, distortionCoefficients, 0);
            FieldOfView eyeFov = eye.getFov();
            float eyeLeft = (float) Math.tan(Math.toRadians((double) eyeFov.getLeft()));
            float eyeRight = (float) Math.tan(Math.toRadians((double) eyeFov.getRight()));
            float eyeTop = (float) Math.tan(Math.toRadians((double) eyeFov.getTop()));
            float eyeBottom = (float) Math.tan(Math.toRadians((double) eyeFov.getBottom()));
            // The shader clamps r squared to 95% of the corner radius squared, so the polynomial
            // is never evaluated past it; 1.556 gives about 2.30.
            GLES20.glUniform1f(this.distortionMaxFovSquaredUniform, this.maxFov * this.maxFov * 0.95F);
            // Scale and offset map the unit square to tangents: x of 0 becomes -tan(left), and x
            // of 1 becomes tan(right). With 50 and 40 degrees, that is -1.192 to 0.839.
            GLES20.glUniform2f(this.distortionFovScaleUniform, eyeRight + eyeLeft, eyeTop + eyeBottom);
            GLES20.glUniform2f(this.distortionFovOffsetUniform, eyeLeft, eyeBottom);
        }

    }

    /**
     * Distort divides by w to reach NDC and maps xy into tangent space. It scales by 1 + c0 r² + …
     * + c11 r²⁴, evaluated in Horner form, then maps back, keeps z and multiplies by w. It returns
     * the point untouched when distortion is disabled or the clamp is not positive.
     */
    public String getVertexShaderSource() {
        return "uniform int uDistortionEnabled;\nuniform float uDistortionCoefficients[12];\nuniform float uDistortionMaxFovSquared;\nuniform vec2 uDistortionFovOffset;\nuniform vec2 uDistortionFovScale;\nfloat DistortionFactor(float rSquared) {\n  float ret = 0.0;\n  rSquared = min(uDistortionMaxFovSquared, rSquared);\n  ret = rSquared * (ret + uDistortionCoefficients[11]);\n  ret = rSquared * (ret + uDistortionCoefficients[10]);\n  ret = rSquared * (ret + uDistortionCoefficients[9]);\n  ret = rSquared * (ret + uDistortionCoefficients[8]);\n  ret = rSquared * (ret + uDistortionCoefficients[7]);\n  ret = rSquared * (ret + uDistortionCoefficients[6]);\n  ret = rSquared * (ret + uDistortionCoefficients[5]);\n  ret = rSquared * (ret + uDistortionCoefficients[4]);\n  ret = rSquared * (ret + uDistortionCoefficients[3]);\n  ret = rSquared * (ret + uDistortionCoefficients[2]);\n  ret = rSquared * (ret + uDistortionCoefficients[1]);\n  ret = rSquared * (ret + uDistortionCoefficients[0]);\n  return ret + 1.0;\n}\nvec4 Distort(vec4 point) {\n  if (uDistortionEnabled == 0 || uDistortionMaxFovSquared <= 0.0) {\n    return point;\n  };\n  vec3 pointNdc = point.xyz / point.w;\n  vec2 pointUnitSquare = (pointNdc.xy + vec2(1.0)) / 2.0;\n  vec2 pointTanAngle = pointUnitSquare * uDistortionFovScale - uDistortionFovOffset;\n  float radiusSquared = dot(pointTanAngle, pointTanAngle);\n  float distortionFactor = DistortionFactor(radiusSquared);\n  vec2 distortedPointTanAngle = pointTanAngle * distortionFactor;\n  vec2 distortedPointUnitSquare = (distortedPointTanAngle + uDistortionFovOffset)\n    / uDistortionFovScale;\n  vec3 distortedPointNdc = vec3(distortedPointUnitSquare * 2.0 - vec2(1.0), pointNdc.z);\n  return vec4(distortedPointNdc, 1.0) * point.w;\n}\n";
    }
}
