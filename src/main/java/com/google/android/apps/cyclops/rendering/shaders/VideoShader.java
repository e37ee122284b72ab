/*
 * Draws an external OES texture on a four-vertex strip. Static direct buffers hold the quad's
 * positions and texture coordinates, and the two matrices start as identity until the setters copy
 * new ones in. The GL program is built on the first draw, so draw must run with a current GL
 * context, and texture must be set before it.
 */
package com.google.android.apps.cyclops.rendering.shaders;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.android.libraries.vision.opengl.Attribute;
import com.google.android.libraries.vision.opengl.ShaderProgram;
import com.google.android.libraries.vision.opengl.Texture;
import com.google.android.libraries.vision.opengl.Uniform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader for rendering the camera's external texture as a quad. The vertex transform places the
 * quad in clip space; the texture transform is the camera SurfaceTexture's matrix.
 */
public final class VideoShader {

  // A quad covering clip space [-1, 1] as a triangle strip, with texture coordinates [0, 1].
  private static FloatBuffer vertexBuffer = createFromArray(new float[] {
      -1, -1, 1, -1, -1, 1, 1, 1});
  /**
   * Listed in the same order as the vertices, so (-1, -1) maps to (0, 0) and (1, 1) maps to (1,
   * 1).
   */
  private static FloatBuffer texCoordBuffer = createFromArray(new float[] {
      0, 0, 1, 0, 0, 1, 1, 1});

  /** Copies the array into a direct buffer in native order, as GL reads vertex arrays. */
  private static FloatBuffer createFromArray(float[] array) {
    // 4 bytes per float; the position is reset to 0 so GL reads from the start.
    FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    buffer.put(array).position(0);
    return buffer;
  }

  /**
   * texCoord gets w = 1 before the texture matrix, so the matrix's translation applies; only xy is
   * kept.
   */
  private static String VERTEX_SHADER_SOURCE = ""
      + "attribute vec2 vertex;\n"
      + "attribute vec2 texCoord;\n"
      + "varying vec2 videoCoords;\n"
      + "uniform mat4 vertexTransform;\n"
      + "uniform mat4 textureTransform;\n"
      + "void main() {\n"
      + "  videoCoords = (textureTransform * vec4(texCoord, 0., 1.)).xy;\n"
      + "  gl_Position = vertexTransform * vec4(vertex, 0., 1.);\n"
      + "}\n";

  /**
   * The extension directive is required before samplerExternalOES can be declared; the external
   * texture is still read with texture2D.
   */
  private static String FRAGMENT_SHADER_SOURCE = ""
      + "#extension GL_OES_EGL_image_external : require\n"
      + "precision mediump float;\n"
      + "varying vec2 videoCoords;\n"
      + "uniform samplerExternalOES texture;\n"
      + "void main() {\n"
      + "  gl_FragColor = texture2D(texture, videoCoords);\n"
      + "}\n";

  /** The camera texture to draw; set before draw(). */
  public Texture texture = null;

  /**
   * Own copies, so callers may reuse the arrays they pass in.
   */
  private float[] vertexTransformMatrix = new float[16];
  private float[] textureTransformMatrix = new float[16];

  private ShaderProgram program = null;
  private Uniform textureUniform = null;
  private Uniform vertexTransform = null;
  private Uniform textureTransform = null;
  private Attribute vertex = null;
  private Attribute texCoord = null;

  public VideoShader() {
    Matrix.setIdentityM(vertexTransformMatrix, 0);
    Matrix.setIdentityM(textureTransformMatrix, 0);
  }

  /** Sets the column-major matrix that places the quad in clip space. */
  public final void setVertexTransform(float[] transform) {
    // Copies exactly 16 floats; a shorter array throws.
    System.arraycopy(transform, 0, vertexTransformMatrix, 0, 16);
  }

  /** Sets the column-major matrix applied to the texture coordinates. */
  public final void setTextureTransform(float[] transform) {
    System.arraycopy(transform, 0, textureTransformMatrix, 0, 16);
  }

  /**
   * Draws the texture on the GL thread. The program is compiled on the first call.
   */
  public final void draw() {
    // Runs once; the program and its handles are cached for later draws.
    if (program == null) {
      program = new ShaderProgram(VERTEX_SHADER_SOURCE, FRAGMENT_SHADER_SOURCE);
      vertex = program.getAttribute("vertex");
      texCoord = program.getAttribute("texCoord");
      textureUniform = program.getUniform("texture");
      vertexTransform = program.getUniform("vertexTransform");
      textureTransform = program.getUniform("textureTransform");
    }

    GLES20.glUseProgram(program.programHandle);
    // Attributes and uniforms are set on every draw because other programs share the GL state
    // between draws.
    GLES20.glEnableVertexAttribArray(vertex.index);
    vertex.set(vertexBuffer, 2);
    GLES20.glEnableVertexAttribArray(texCoord.index);
    texCoord.set(texCoordBuffer, 2);
    // Bound to texture unit 0.
    textureUniform.setTexture(texture, 0);
    vertexTransform.setMatrix4(vertexTransformMatrix);
    textureTransform.setMatrix4(textureTransformMatrix);

    // Four strip vertices make two triangles that cover the quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
  }
}
