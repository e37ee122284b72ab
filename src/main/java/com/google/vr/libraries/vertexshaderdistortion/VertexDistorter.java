/*
 * Contract for a distorter: program setup, per-eye uniform upload, and the GLSL Distort function
 * source.
 */
package com.google.vr.libraries.vertexshaderdistortion;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrViewerParams;

public interface VertexDistorter {
    void init(int distorterId);

    void setUniforms(GvrViewerParams viewerParams, Eye eye);

    String getVertexShaderSource();
}
