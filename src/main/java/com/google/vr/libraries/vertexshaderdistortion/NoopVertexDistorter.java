/*
 * A pass-through distorter: its setup and uniform steps do nothing, so vertices come out of
 * Distort unchanged.
 */
package com.google.vr.libraries.vertexshaderdistortion;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrViewerParams;

/** A {@link VertexDistorter} that leaves the vertices untouched. */
public final class NoopVertexDistorter implements VertexDistorter {
    @Override
    public void init(int distorterId) {
    }

    @Override
    public void setUniforms(GvrViewerParams viewerParams, Eye eye) {
    }

    @Override
    public String getVertexShaderSource() {
        // The GLSL Distort function returns its argument as is.
        return "vec4 Distort(vec4 point) {\n  return point;\n}\n";
    }
}
